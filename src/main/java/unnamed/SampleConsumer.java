package unnamed;

/** Takes the SEI payload of one sample. */
public interface SampleConsumer {
    void consume(long presentationTimeUs, SeiBuffer buffer);
}
