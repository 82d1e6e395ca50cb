package jp.line.android.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a list of LINE profiles (friends, game friends).
 */
public class Users {
	public List<Profile> users = new ArrayList<Profile>();
}
