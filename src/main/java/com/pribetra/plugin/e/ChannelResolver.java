/*
 * Finds a channel string once per process, caching the first lookup that succeeds, and checks that
 * this package holds a permission.
 */
package com.pribetra.plugin.e;

import android.content.Context;

public class ChannelResolver {
	private static volatile String cachedChannel = null;

	/**
	 * Resolves the channel from the available resolvers and caches it.
	 *
	 * @throws com.pribetra.plugin.b.a
	 *             如果取到的渠道为null,则抛出异常，否则返回渠道
	 */
	public static String resolve(Context context, boolean isDebug)
			throws com.pribetra.plugin.b.a {
		// Double-checked locking: the volatile read skips the lock once a value is cached, and the
		// reread inside the lock stops two threads from both running the lookups.
		String channel = cachedChannel;
		if (channel == null) {
			synchronized (ChannelResolver.class) {
				channel = cachedChannel;
				if (channel == null) {

					// The first non-null result wins, and a lookup that throws counts as null so
					// the next one is tried.
					for (b resolver : b.values()) {
						try {
							channel = resolver.a(context);
							cachedChannel = channel;
						} catch (com.pribetra.plugin.b.a e) {
							channel = null;
						}
						if (channel != null)
							break;
					}

					if (channel == null) {
						throw new com.pribetra.plugin.b.a();
					}
				}
			}
		}
		return channel;
	}

	static void enforcePermission(Context context, String permission) {
		// 0 is PackageManager.PERMISSION_GRANTED, so any other result throws.
		if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != 0) {
			throw new SecurityException("Permission " + permission + " is required");
		}
	}
}
