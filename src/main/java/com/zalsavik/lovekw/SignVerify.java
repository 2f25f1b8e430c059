/*
 * Hashes the first signing certificate of a package and compares strings taken from this instance
 * against each other and a shared value. The constructor stores the context, path and expected
 * string, and may print a number derived from a file path. getMD5 looks up a package through the
 * stored context, runs a message digest over its first signature, and turns the digest into text
 * one byte at a time. verify compares the results of two calls on this instance.
 */
package com.zalsavik.lovekw;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.PrintStream;
import java.security.MessageDigest;

public class SignVerify {

	private static final short[] shortTable = new short[] {2525, 2516, 2469, 1660};

	String sign = null;

	String MODULE_PATH = null;

	Context context = null;

	public SignVerify(Context context, String modulePath, String sign) throws Throwable{
		this.context = context;
		this.MODULE_PATH = modulePath;
		this.sign = sign;
		
		// The printing branch runs only when this dispatch call returns zero or more; otherwise
		// construction just stores the three arguments.
		if ((Integer)ReflectiveDispatcher.invokeMember(20863, null, new Object[0]) >= 0) {
			String filepath = (String) ReflectiveDispatcher.invokeMember(69848, null, new Object[]{(String) ValueAccessor.invoke(59848)});
			Integer currentVersion = (Integer) ObjectConverter.invoke(73662, null, new Object[]{filepath});
			ReflectiveDispatcher.invokeMember(69797, (PrintStream) ReflectiveDispatcher.loadConstant(66351), new Object[]{currentVersion});
		}
	}

	public String getMD5() throws Throwable{
		StringBuffer sb = new StringBuffer();
		try {
			PackageManager packageManager = (PackageManager) ContextAccessor.invoke(57964, (Context) ValueAccessor.invoke(58470, this), new Object[0]);
			String path = (String) ValueAccessor.invoke(65795, this);
			int intCode = (Integer)ReflectiveDispatcher.invokeMember(26581, 3163695, new Object[0]);
			// The lookup flag is computed at run time by XOR. Only index 0 of the signature array
			// is hashed, so an empty array throws and lands in the catch below.
			PackageInfo packageInfo = (PackageInfo)ValueAccessor.invoke(32101, packageManager, new Object[]{path, Integer.valueOf(intCode ^ 0x30466F)});
			byte[] signatureBytes = (byte[]) ValueAccessor.invoke(69799, ((Signature[]) ValueAccessor.invoke(84252, packageInfo))[0], new Object[0]);

			short[] table = (short[])AltInvoker.invoke(84129);
			intCode = (Integer)ReflectiveDispatcher.invokeMember(26581, 4388767, new Object[0]);
			int intCode1 = (Integer)ReflectiveDispatcher.invokeMember(26581, 1482554, new Object[0]);
			// The algorithm name is a slice of a short table, with its offset and length both
			// derived from XORed values, and it is then passed to the digest factory.
			String algorithm = (String)ReflectiveDispatcher.invokeMember(76288, null, new Object[]{table, Integer.valueOf(0), Integer.valueOf(intCode1 ^ 0x169F39), Integer.valueOf(intCode ^ 0x42FE0F)});

			MessageDigest messageDigest = (MessageDigest)AltInvoker.invoke(87369, null, new Object[]{algorithm});
			AltInvoker.invoke(89102, messageDigest, new Object[0]);
			AltInvoker.invoke(60103, messageDigest, new Object[]{signatureBytes});

			byte[] digestBytes = (byte[])AltInvoker.invoke(49146, messageDigest, new Object[0]);
			int len = digestBytes.length;
			// each digest byte is converted to text; one-character results get a prefix first
			for(int i = 0; i < len; i++) {
				// Masking keeps each value between 0 and 255, so a byte of -1 becomes 255 rather
				// than a negative number.
				int v = digestBytes[i] & 0xFF;
				String str = (String) AltInvoker.invoke(2039, null, new Object[]{Integer.valueOf(v)});
				if ( (Integer)AltInvoker.invoke(28006, str, new Object[0]) == 1 ) {
					table = (short[])AltInvoker.invoke(84129);
					intCode1 = (Integer)ReflectiveDispatcher.invokeMember(26581, 7897786, new Object[0]);
					intCode = (Integer)ReflectiveDispatcher.invokeMember(26581, 5342347, new Object[0]);
					int intCode2 = (Integer)ReflectiveDispatcher.invokeMember(26581, 1703888, new Object[0]);
					String prefix = (String)ReflectiveDispatcher.invokeMember(22984, null, new Object[]{table, intCode ^ 0x518488, intCode2 ^ 0x19FFD1, intCode1 ^ 0x7884F6});
					BufferWriter.invoke(58522, sb, new Object[]{prefix});
				}
				BufferWriter.invoke(58522, sb, new Object[]{str});
			}
		} catch (Exception e) {
			// Any Exception goes to this call and is not rethrown, so the method still returns the
			// text built so far. That text is empty if the failure came before the loop.
			AltInvoker.invoke(57442, e, new Object[0]);
		}
		return (String)BufferWriter.invoke(97315, sb, new Object[0]);
	}


	/**
	 * Returns false as soon as either string taken from this instance matches the shared value.
	 * Otherwise it returns whether the two strings match each other.
	 */
	public boolean verify() throws Throwable{
		boolean flag = (Boolean)ReflectiveDispatcher.invokeMember(97950, (String) AltInvoker.invoke(87852, this, new Object[0]), new Object[]{(String) ValueAccessor.invoke(42553)});
		if(flag)
		{
			return false;
		}
		else {
			flag = (Boolean)ReflectiveDispatcher.invokeMember(97950, (String) AltInvoker.invoke(27982, this), new Object[]{(String) ValueAccessor.invoke(42553)});
			if(flag) {
				return false;
			}
			else {
				boolean result = (Boolean)ReflectiveDispatcher.invokeMember(97950, (String) AltInvoker.invoke(87852, this, new Object[0]), new Object[]{(String) AltInvoker.invoke(27982, this)});
				return result;
			}
		}
	}
}
