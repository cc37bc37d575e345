/*
 * Maps the integer codes 0, 1 and 2 to payer tiers and back, with UNKNOWN standing for every other
 * code.
 */
package unnamed;

public enum PayerStatus {
    NON_PAYER,
    PAYER,
    VIP,
    UNKNOWN;

    private PayerStatus() {
    }

    public static PayerStatus valueOf(int value) {
        switch(value) {
            case 0:
                return NON_PAYER;
            case 1:
                return PAYER;
            case 2:
                return VIP;
            // Any other code, such as 3, becomes UNKNOWN, which maps back to -1, so 3 round-trips
            // to -1.
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        switch(this) {
            case NON_PAYER:
                return 0;
            case PAYER:
                return 1;
            case VIP:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public String toString() {
        // Prints the numeric code rather than the constant name, so VIP prints as "2".
        return String.valueOf(this.getValue());
    }
}
