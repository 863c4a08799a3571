package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Writes the clip from startMs to endMs (to the end when endMs is not after startMs) into a new
 * MP4, without the audio track when muted. Quality "original" keeps every sample; any other
 * quality keeps only the video track's sync samples (a smaller, jerkier clip). Answers the new
 * file's path, or a "trim" error.
 */
public final class TrimTask implements Runnable {
    public final String path;
    public final int endMs;
    public final int startMs;
    public final String quality;
    public final boolean mute;
    public final ChannelResult result;

    public TrimTask(String path, int endMs, int startMs, String quality, boolean mute, ChannelResult result) {
        this.path = path;
        this.endMs = endMs;
        this.startMs = startMs;
        this.quality = quality;
        this.mute = mute;
        this.result = result;
    }

    @Override
    public void run() {
        File out = null;
        MediaExtractor probe = new MediaExtractor();
        MediaExtractor[] sources = null;
        MediaMuxer muxer = null;
        try {
            out = File.createTempFile("tw-trim-", ".mp4");
            probe.setDataSource(path);
            int count = probe.getTrackCount();
            sources = new MediaExtractor[count];
            int[] outTracks = new int[count];
            boolean[] video = new boolean[count];
            int bufferSize = 1 << 20;
            long startUs = startMs * 1000L;
            long endUs = endMs * 1000L;
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // One extractor per kept track, each with that track alone selected.
            for (int i = 0; i < count; i++) {
                MediaFormat format = probe.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                video[i] = mime != null && mime.startsWith("video/");
                if (!video[i] && (mute || mime == null || !mime.startsWith("audio/"))) {
                    continue;
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (video[i] && format.containsKey(MediaFormat.KEY_ROTATION)) {
                    muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                }
                outTracks[i] = muxer.addTrack(format);
                sources[i] = new MediaExtractor();
                sources[i].setDataSource(path);
                sources[i].selectTrack(i);
                sources[i].seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            muxer.start();

            // Times count from the earliest sample kept, the sync sample at or before startMs.
            long baseUs = Long.MAX_VALUE;
            for (MediaExtractor source : sources) {
                if (source != null && source.getSampleTime() >= 0) {
                    baseUs = Math.min(baseUs, source.getSampleTime());
                }
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean keepAll = "original".equals(quality);
            while (true) {
                // The track whose next sample comes first is written next.
                int next = -1;
                for (int i = 0; i < count; i++) {
                    if (sources[i] != null && (next < 0 || sources[i].getSampleTime() < sources[next].getSampleTime())) {
                        next = i;
                    }
                }
                if (next < 0) {
                    break;
                }

                MediaExtractor source = sources[next];
                long timeUs = source.getSampleTime();
                buffer.clear();
                int size = source.readSampleData(buffer, 0);
                if (size < 0 || (endUs > startUs && timeUs > endUs)) {
                    source.release();
                    sources[next] = null;
                    continue;
                }
                boolean sync = (source.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
                if (keepAll || !video[next] || sync) {
                    info.set(0, size, Math.max(0L, timeUs - baseUs), sync ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    muxer.writeSampleData(outTracks[next], buffer, info);
                }
                source.advance();
            }
            muxer.stop();
            MediaBridge.mainHandler.post(new ResultPoster(result, out.getAbsolutePath(), 0));
        } catch (Throwable e) {
            if (out != null) {
                out.delete();
            }
            MediaBridge.mainHandler.post(new ResultPoster(result, new KeyValuePair("trim", String.valueOf(e.getMessage())), 1));
        } finally {
            probe.release();
            if (sources != null) {
                for (MediaExtractor source : sources) {
                    if (source != null) {
                        source.release();
                    }
                }
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Throwable e) {
                    // a muxer that never started can't be released cleanly
                }
            }
        }
    }
}
