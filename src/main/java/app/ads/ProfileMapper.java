package app.ads;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/// Wraps a ProfileData in a ProfileResult, stores it on the owner and returns it.
public final class ProfileMapper implements ProviderFactory2 {

  public final ProfileOwner owner;

  public ProfileMapper(ProfileOwner owner) {
    this.owner = owner;
  }

  @NullableDecl
  @Override
  public final Object apply(@NullableDecl Object incomingResponse) {
    // The input must be a ProfileData, or the cast throws ClassCastException. A null input throws
    // NullPointerException at profileData.data.
    ProfileData profileData = (ProfileData) incomingResponse;
    // Each call replaces owner.data, and the returned object is the one stored.
    owner.data = new ProfileResult(
        profileData, new DataSource(profileData.data));
    return owner.data;
  }
}
