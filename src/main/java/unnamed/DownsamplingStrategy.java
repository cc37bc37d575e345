/*
 * Each strategy decides two things from a source size and a requested size: the scale factor to
 * apply to the source and whether decoding favours memory or quality. Every strategy is a
 * stateless shared instance, and OPTION carries the chosen one, with CENTER_OUTSIDE as the
 * default. CENTER_INSIDE is built on FIT_CENTER, so any change to FIT_CENTER affects both.
 * useQualityDecoding is a constant true, so FIT_CENTER always uses exact ratios.
 */
package unnamed;

import com.bumptech.glide.load.Option;

/**
 * A set of strategies describing how to downsample a decoded image to fit within a target.
 */
public abstract class DownsamplingStrategy {

    /**
     * The mode to use for decoding.
     */
    public enum DecodeMode {
        /**
         * Chosen only by AT_MOST, whose factors are always reciprocals of powers of two.
         */
        MEMORY,
        QUALITY
    }

    public static final DownsamplingStrategy AT_LEAST = new AtLeastStrategy();
    public static final DownsamplingStrategy AT_MOST = new AtMostStrategy();
    public static final DownsamplingStrategy FIT_CENTER = new FitCenterStrategy();
    public static final DownsamplingStrategy CENTER_INSIDE = new CenterInsideStrategy();
    public static final DownsamplingStrategy CENTER_OUTSIDE = new CenterOutsideStrategy();
    public static final DownsamplingStrategy NONE = new NoneStrategy();

    /**
     * Fills the target on both sides, scaling up or down as needed.
     */
    public static final DownsamplingStrategy DEFAULT = CENTER_OUTSIDE;

    /**
     * Option holding the strategy to use, {@link #DEFAULT} unless set.
     */
    public static final Option<DownsamplingStrategy> OPTION =
            Option.memory(
                    "com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy",
                    DEFAULT);

    /**
     * FIT_CENTER's integer power-of-two branch applies only when this is false.
     */
    public static final boolean useQualityDecoding = true;

    /**
     * The factor is relative to the source size: 0.5 halves each side, and 2 doubles it.
     */
    public abstract float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                         int requestedHeight);

    public abstract DecodeMode getDecodeMode(int sourceWidth, int sourceHeight, int requestedWidth,
                                             int requestedHeight);

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class AtLeastStrategy extends DownsamplingStrategy {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            // Integer ratios truncate and a zero requested side throws ArithmeticException;
            // 1000x800 into 300x300 gives 3 and 2, minimum 2, so the factor is 0.5 and the result
            // 500x400, at least the request on each side.
            int widthPercentage = sourceWidth / requestedWidth;
            int heightPercentage = sourceHeight / requestedHeight;
            int minPercentage = Math.min(heightPercentage, widthPercentage);
            // A requested side larger than the source makes the ratio 0, so the factor stays 1 and
            // there is no upscaling.
            return minPercentage == 0 ? 1f : 1f / Integer.highestOneBit(minPercentage);
        }

        @Override
        public DecodeMode getDecodeMode(int sourceWidth, int sourceHeight, int requestedWidth,
                                        int requestedHeight) {
            return DecodeMode.QUALITY;
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class AtMostStrategy extends DownsamplingStrategy {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            // Takes the larger exact ratio, rounded up: 1000x800 into 300x300 gives 3.33, which
            // becomes 4.
            int widthPercentage = (int) Math.ceil(Math.max((float) sourceHeight / requestedHeight,
                    (float) sourceWidth / requestedWidth));
            int maxIntegerFactor = Math.max(1, Integer.highestOneBit(widthPercentage));
            // The factor is rounded up to a power of two: 4 stays 4, giving 0.25 and 250x200,
            // while 3 has highest bit 2, is shifted to 4 and also gives 0.25.
            return 1f / (maxIntegerFactor << (maxIntegerFactor >= widthPercentage ? 0 : 1));
        }

        @Override
        public DecodeMode getDecodeMode(int sourceWidth, int sourceHeight, int requestedWidth,
                                        int requestedHeight) {
            return DecodeMode.MEMORY;
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class FitCenterStrategy extends DownsamplingStrategy {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            if (useQualityDecoding) {
                // Exact ratio, so 1000x800 into 300x300 gives min(0.3, 0.375) = 0.3 and 300x240; a
                // smaller source gives a factor above 1 and is enlarged.
                return Math.min(requestedWidth / (float) sourceWidth,
                        requestedHeight / (float) sourceHeight);
            } else {
                // Largest truncated ratio reduced to a power of two; 0 means no scaling.
                int widthPercentage = sourceHeight / requestedHeight;
                int heightPercentage = sourceWidth / requestedWidth;
                int minPercentage = Math.max(widthPercentage, heightPercentage);
                return minPercentage == 0 ? 1f : 1f / Integer.highestOneBit(minPercentage);
            }
        }

        @Override
        public DecodeMode getDecodeMode(int sourceWidth, int sourceHeight, int requestedWidth,
                                        int requestedHeight) {
            return useQualityDecoding ? DecodeMode.QUALITY : DecodeMode.MEMORY;
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class CenterInsideStrategy extends DownsamplingStrategy {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            // Caps FIT_CENTER at 1 so small images are never enlarged: 100x100 into 300x300 gives
            // 1, not 3.
            return Math.min(1f, FIT_CENTER.getScaleFactor(sourceWidth, sourceHeight, requestedWidth,
                    requestedHeight));
        }

        @Override
        public DecodeMode getDecodeMode(int sourceWidth, int sourceHeight, int requestedWidth,
                                        int requestedHeight) {
            float scaleFactor = getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
            // A factor of 1 means no scaling, so quality decoding is used; otherwise this follows
            // FIT_CENTER.
            return scaleFactor == 1f ? DecodeMode.QUALITY :
                    FIT_CENTER.getDecodeMode(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class CenterOutsideStrategy extends DownsamplingStrategy {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            // The larger ratio makes the smaller side cover the target: 1000x800 into 300x300
            // gives 0.375 and 375x300, so the width overflows.
            return Math.max(requestedWidth / (float) sourceWidth,
                    requestedHeight / (float) sourceHeight);
        }

        @Override
        public DecodeMode getDecodeMode(int sourceWidth, int sourceHeight, int requestedWidth,
                                        int requestedHeight) {
            return DecodeMode.QUALITY;
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class NoneStrategy extends DownsamplingStrategy {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            // Keeps the source size whatever the request.
            return 1f;
        }

        @Override
        public DecodeMode getDecodeMode(int sourceWidth, int sourceHeight, int requestedWidth,
                                        int requestedHeight) {
            return DecodeMode.QUALITY;
        }
    }
}
