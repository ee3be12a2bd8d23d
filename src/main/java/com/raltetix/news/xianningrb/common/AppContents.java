package com.raltetix.news.xianningrb.common;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Holds two stand-ins: sign-in is a service that is not rebuilt here, so nobody is signed in and
 * the user id is null; this code has no location source, so the device's location is null.
 */
public class AppContents {

	public static UserInfo getUserInfo() {
		return new UserInfo();
	}

	public static DeviceInfo getDeviceInfo() {
		return new DeviceInfo();
	}

	public static class UserInfo {
		public String getUserId() {
			return null;
		}
	}

	public static class DeviceInfo {

		public String getLocation() {
			return null;
		}

		public String getIPAddress() {
			try {
				for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
					for (InetAddress address : Collections.list(face.getInetAddresses())) {
						if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
							return address.getHostAddress();
						}
					}
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
