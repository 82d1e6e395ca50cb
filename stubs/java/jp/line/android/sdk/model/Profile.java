package jp.line.android.sdk.model;

/**
 * Stand-in for a LINE user's profile: its member id.
 */
public class Profile {
	public String mid;

	public Profile(String mid) {
		this.mid = mid;
	}
}
