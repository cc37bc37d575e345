package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey {
	public static final EmptySignature instance = new EmptySignature();
	
	@NonNull
	public static EmptySignature obtain() {
		return instance;
	}
	
	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest md) {
	}
	
	@Override
	public String toString() { return "EmptySignature"; }
}
