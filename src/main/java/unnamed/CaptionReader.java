package unnamed;

/** Reads captions out of a video stream's SEI messages into its outputs. */
public final class CaptionReader {

    /** Receives the caption data (cc_data triplets) of one sample and its time. */
    public interface Output {
        void onCaption(long timeUs, byte[] ccData);
    }

    public final Output[] outputs;

    public CaptionReader(Output... outputs) {
        this.outputs = outputs;
    }
}
