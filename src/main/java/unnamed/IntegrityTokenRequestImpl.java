/*
 * Holds the inputs of an integrity token request (a nonce, an optional cloud project number and a
 * network field) and gives the object value semantics. equals and hashCode both combine the nonce
 * and the project number, so requests with the same pair compare equal and hash alike. Because
 * isApi23OrLater always returns true, the network field is also folded into equals, hashCode and
 * toString.
 */
package unnamed;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.Nullable;

import com.google.android.play.core.integrity.IntegrityTokenRequest;

public final class IntegrityTokenRequestImpl extends IntegrityTokenRequest {
  /**
   * Must not be null: equals and hashCode call nonce.equals and nonce.hashCode without a null
   * check, so a null nonce throws NullPointerException there.
   */
  public final String nonce;
  @Nullable private final Long projectNumber;
  @Nullable private final Object network;

  public IntegrityTokenRequestImpl(
      String nonce,
      @Nullable Long projectNumber,
      @Nullable Object network,
      TokenRequestOptions tokenRequestOptions) {
    this.nonce = nonce;
    this.projectNumber = projectNumber;
    this.network = network;
  }

  @Override
  public final String nonce() {
    return nonce;
  }

  @Override
  @Nullable
  public final Long cloudProjectNumber() {
    return projectNumber;
  }

  // Always reports API 23 or later.
  @ChecksSdkIntAtLeast(api = 23)
  private static boolean isApi23OrLater() {
    return true;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    boolean commonEquality = false;
    // Comparing against the base type lets this match any IntegrityTokenRequest with the same
    // nonce and project number; a null project number matches only another null.
    if (o instanceof IntegrityTokenRequest) {
      IntegrityTokenRequest other = (IntegrityTokenRequest) o;
      commonEquality =
          this.nonce.equals(other.nonce())
              && (this.projectNumber == null
                  ? other.cloudProjectNumber() == null
                  : this.projectNumber.equals(other.cloudProjectNumber()));
    }
    boolean isEqual = commonEquality;

    // The network condition is added only when the other object is also this class; for any other
    // subclass the result rests on nonce and project number alone.
    if (o instanceof IntegrityTokenRequestImpl && isApi23OrLater()) {
      IntegrityTokenRequestImpl other = (IntegrityTokenRequestImpl) o;
      isEqual =
          commonEquality
              && (this.network == null
                  ? other.network == null
                  : this.network.equals(other.network));
    }
    return isEqual;
  }

  @Override
  public final int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then XOR-ing its hash, with int
    // overflow wrapping silently; a null project number or network contributes 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.nonce.hashCode();
    h$ *= 1000003;
    h$ ^= (this.projectNumber == null) ? 0 : this.projectNumber.hashCode();
    if (isApi23OrLater()) {
      h$ *= 1000003;
      h$ ^= (this.network == null) ? 0 : this.network.hashCode();
    }
    return h$;
  }

  @Override
  public final String toString() {
    // With nonce "abc" and project number 42 this yields IntegrityTokenRequest{nonce=abc,
    // cloudProjectNumber=42, network=null}.
    String networkPart = (isApi23OrLater() ? ", network=" + this.network : "");

    return "IntegrityTokenRequest{"
        + "nonce="
        + nonce
        + ", cloudProjectNumber="
        + projectNumber
        + networkPart
        + "}";
  }
}
