/*
 * Converts between bytes and standard Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet with
 * '=' padding, in one unbroken line with no line breaks. Both directions share two lookup tables
 * built once in the static block. encode packs every 3 input bytes into 4 characters and pads a
 * final 1- or 2-byte remainder. decode strips whitespace, requires whole 4-character groups, and
 * decodes all groups but the last in a loop. The last group is handled apart because only it may
 * carry padding. decode returns null for any malformed input rather than throwing.
 */
package com.solnevio.rhsdk.utils;

public final class Base64Codec
{

	/**
	 * Indexed by ASCII code; holds each character's 6-bit value, or -1 for characters outside the
	 * alphabet.
	 */
	private static final byte[] DECODE_TABLE = new byte[128];

	private static final char[] ENCODE_TABLE = new char[64];

	private static final int ASCII_SIZE = 128;
	private static final int BASE64_SIZE = 64;
	private static final int BITS_PER_GROUP = 24;
	private static final int BYTE_BITS = 8;
	private static final int TWO_BYTE_BITS = 16;
	private static final int QUAD_CHARS = 4;
	private static final int NEGATIVE_BYTE_MASK = -128;
	private static final char PAD_CHAR = '=';

	private static final boolean CHUNKED_OUTPUT = false;

	static
	{
		// Mark every ASCII code invalid first, so isBase64Char rejects anything the loops below do
		// not overwrite, including '='.
		for (int i = 0; i < ASCII_SIZE; i++)
			DECODE_TABLE[i] = -1;
		for (int i = 'Z'; i >= 'A'; i--)
			DECODE_TABLE[i] = (byte)(i - 'A');
		for (int i = 'z'; i >= 'a'; i--)
			DECODE_TABLE[i] = (byte)(i - 'a' + 26);
		for (int i = '9'; i >= '0'; i--)
			DECODE_TABLE[i] = (byte)(i - '0' + 52);
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
		for (int i = 0; i <= 25; i++)
			ENCODE_TABLE[i] = (char)('A' + i);
		for (int i = 26, j = 0; i <= 51; i++, j++)
			ENCODE_TABLE[i] = (char)('a' + j);
		for (int i = 52, j = 0; i <= 61; i++, j++)
			ENCODE_TABLE[i] = (char)('0' + j);
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	private static boolean isWhitespace(char octect)
	{
		return (octect == 0x20 // ' '
				|| octect == 0xd // '\r'
				|| octect == 0xa // '\n'
				|| octect == 0x9); // '\t'
	}

	/**
	 * 去掉空格
	 */
	private static int removeWhitespace(final char[] data)
	{
		if (data == null)
			return 0;

		// 在原地去除空格的常用技巧是两个指针
		int newSize = 0;
		final int len = data.length;
		// Characters after the returned length keep stale values, so callers must read only up to
		// that length.
		for (int i = 0; i < len; i++)
		{
			if (!isWhitespace(data[i]))
				data[newSize++] = data[i];
		}
		return newSize;
	}

	private static boolean isBase64Char(char c)
	{
		// The range check comes first so a non-ASCII char cannot index past the 128-entry table.
		return (c < ASCII_SIZE && DECODE_TABLE[c] != -1);
	}

	private static boolean isPad(char pad)
	{
		return (pad == PAD_CHAR);
	}

	/**
	 * Encodes bytes into Base64
	 * 
	 * @param binaryData
	 *            Array containing binaryData
	 * @return Encoded Base64 string
	 */
	public static String encode(final byte[] binaryData)
	{
		if (binaryData == null)
			return null;

		final int lengthDataBitsInbyte = binaryData.length << 3;// 字节转换为位可以使用移位
		if (lengthDataBitsInbyte == 0)
			return "";

		// Example: 5 bytes give 40 bits, so there is 1 full triplet with 16 bits left over, 2
		// quartets and 8 output characters.
		final int fewerThan24bits = lengthDataBitsInbyte % BITS_PER_GROUP;// mod
																			// 24
		final int numberTriplets = lengthDataBitsInbyte / BITS_PER_GROUP;
		final int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets;// 如果不能被3整除，则剩余的也得有呀，否则就不完整啦
		final int quartetCount = numberQuartet << 2;
		final char encodedData[] = new char[quartetCount];

		for (int i = 0, dataIndex = 0, encodeIndex = 0; i < numberTriplets; i++)
		{

			final byte k = binaryData[dataIndex++];
			final byte l = binaryData[dataIndex++];
			final byte m = binaryData[dataIndex++];

			final byte k_ = (byte)(l & 0x0F);
			final byte k__ = (byte)(k & 0x03);

			// Java's >> sign-extends a negative byte, so XOR with 0xC0 clears the two copied sign
			// bits. For example, 0xFF gives -1, and -1 ^ 0xC0 cast to byte gives 0x3F (63).
			final byte kk_ = (k & NEGATIVE_BYTE_MASK) == 0 ? (byte)(k >> 2) : (byte)((k) >> 2 ^ 0xC0);
			final byte ll = (l & NEGATIVE_BYTE_MASK) == 0 ? (byte)(l >> 4) : (byte)((l) >> 4 ^ 0xF0);

			final byte k_m = (m & NEGATIVE_BYTE_MASK) == 0 ? (byte)(m >> 6) : (byte)((m) >> 6 ^ 0xFC);

			encodedData[encodeIndex++] = ENCODE_TABLE[kk_];
			// The second character joins the low 2 bits of the first byte with the high 4 bits of
			// the second byte.
			encodedData[encodeIndex++] = ENCODE_TABLE[ll | k__ << 4];
			encodedData[encodeIndex++] = ENCODE_TABLE[k_m | k_ << 2];
			encodedData[encodeIndex++] = ENCODE_TABLE[m & 0x3F];
		}

		final int j = numberTriplets * 3;
		final int encodeStartIndex = quartetCount - QUAD_CHARS;
		// With one leftover byte, only 2 characters carry data. For example, 0x4D gives 19 ('T')
		// and (1 << 4) = 16 ('Q'), so the output is "TQ==".
		if (fewerThan24bits == BYTE_BITS)
		{
			final byte k = binaryData[j];
			final byte k__ = (byte)(k & 0x03);
			final byte kk_ = (k & NEGATIVE_BYTE_MASK) == 0 ? (byte)(k >> 2) : (byte)((k) >> 2 ^ 0xC0);

			encodedData[encodeStartIndex] = ENCODE_TABLE[kk_];
			encodedData[encodeStartIndex + 1] = ENCODE_TABLE[k__ << 4];
			encodedData[encodeStartIndex + 2] = PAD_CHAR;
			encodedData[encodeStartIndex + 3] = PAD_CHAR;
		}
		else if (fewerThan24bits == TWO_BYTE_BITS)
		{
			// With two leftover bytes, the third character holds the second byte's low 4 bits
			// shifted left by 2, and one '=' follows.
			final byte k = binaryData[j];
			final byte l = binaryData[j + 1];

			final byte k_ = (byte)(l & 0x0F);
			final byte k__ = (byte)(k & 0x03);

			final byte kk_ = (k & NEGATIVE_BYTE_MASK) == 0 ? (byte)(k >> 2) : (byte)((k) >> 2 ^ 0xC0);
			final byte ll = (l & NEGATIVE_BYTE_MASK) == 0 ? (byte)(l >> 4) : (byte)((l) >> 4 ^ 0xF0);

			encodedData[encodeStartIndex] = ENCODE_TABLE[kk_];
			encodedData[encodeStartIndex + 1] = ENCODE_TABLE[ll | k__ << 4];
			encodedData[encodeStartIndex + 2] = ENCODE_TABLE[k_ << 2];
			encodedData[encodeStartIndex + 3] = PAD_CHAR;
		}

		return new String(encodedData);
	}

	/**
	 * Decodes Base64 data into octects
	 * 
	 * @param encoded
	 *            string containing Base64 data
	 * @return Array containind decoded data, or null if the data is invalid.
	 */
	public static byte[] decode(final String encoded)
	{
		if (encoded == null)
			return null;

		final char[] base64Data = encoded.toCharArray();
		// The length is counted only after whitespace is removed, so line-wrapped input decodes as
		// long as its non-space characters form whole groups.
		final int len = removeWhitespace(base64Data);// 去除空格

		// For example, "QQ=" has 3 characters and returns null.
		if (len % QUAD_CHARS != 0)//检查是不是4的整数倍
		{
			return null;
		}

		final int numberQuadruple = (len / QUAD_CHARS);//分组数量
		// Empty or whitespace-only input yields an empty array, not null.
		if (numberQuadruple == 0)
			return new byte[0];

		final byte decodedData[];
		byte d1 = 0, d2 = 0, d3 = 0, d4 = 0;

		int i = 0, encodedIndex = 0, dataIndex = 0;
		// Room for 3 bytes per group is allocated up front. If the last group is padded, the
		// result is copied into a shorter array.
		decodedData = new byte[(numberQuadruple) * 3];//4个字符一组本来是只用3个字节就可以表示

		// Every group except the last must hold four alphabet characters; a '=' here fails
		// isBase64Char, so the method returns null.
		for (; i < numberQuadruple - 1; i++)//检查从头到尾，以搞清楚其中是不是有非法字符
		{
			if (!isBase64Char(base64Data[encodedIndex])
					|| !isBase64Char(base64Data[encodedIndex + 1])
					|| !isBase64Char(base64Data[encodedIndex + 2])
					|| !isBase64Char(base64Data[encodedIndex + 3]))
				return null;
			else
			{
				d1 = DECODE_TABLE[(base64Data[encodedIndex++])];
				d2 = DECODE_TABLE[base64Data[encodedIndex++]];
				d3 = DECODE_TABLE[base64Data[encodedIndex++]];
				d4 = DECODE_TABLE[base64Data[encodedIndex++]];
				// (高位6)|(低位2)(高位4) |(低位4)(高位2)|(低位6)
				decodedData[dataIndex++] = (byte)((d1 << 2) | (d2 >> 4));
				// Table values are 0..63 and never negative, so the shifts need no sign masking.
				// The byte cast drops bits above 8.
				decodedData[dataIndex++] = (byte)(((d2 & 0xF) << 4) | ((d3 >> 2) & 0xF));
				decodedData[dataIndex++] = (byte)((d3 << 6) | (d4));
			}
		}

		// 把最后一组分开处理
		if (!isBase64Char(base64Data[encodedIndex])
				|| !isBase64Char(base64Data[encodedIndex + 1]))//最后一组第一个字节、第二个字节不能为空
		{
			return null;
		}
		
		// Only the first two characters of the last group are known to be data; c3 and c4 decide
		// how many bytes it yields.
		d1 = DECODE_TABLE[base64Data[encodedIndex++]];
		d2 = DECODE_TABLE[base64Data[encodedIndex++]];

		final char c3 = base64Data[encodedIndex++];
		final char c4 = base64Data[encodedIndex];

		// An unpadded last group fills the buffer exactly, so it is returned as-is.
		if (isBase64Char(c3) && isBase64Char(c4))
		{
			d3 = DECODE_TABLE[c3];// 字母表的数值
			d4 = DECODE_TABLE[c4];
			decodedData[dataIndex++] = (byte)((d1 << 2) | (d2 >> 4));
			decodedData[dataIndex++] = (byte)(((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));
			decodedData[dataIndex++] = (byte)(d4 | (d3 << 6));
			return decodedData;
		}
		else if (isPad(c3) && isPad(c4))
		{
			// With "==" only 8 bits are meaningful, so leftover low bits in d2 mean malformed
			// input. For example, "TQ==" gives d2 = 16, 16 & 0xf = 0, and (19 << 2) | 1 = 0x4D.
			if ((d2 & 0xf) != 0)
			{
				return null;
			}
			final byte[] lastData = new byte[dataIndex + 1];
			System.arraycopy(decodedData, 0, lastData, 0, dataIndex);
			lastData[dataIndex] = (byte)((d1 << 2) | (d2 >> 4));
			return lastData;
		}
		else if (!isPad(c3) && isPad(c4))
		{
			d3 = DECODE_TABLE[c3];
			// With one '=', the low 2 bits of d3 fall outside the 16 decoded bits and must be
			// zero.
			if ((d3 & 3) != 0)
				return null;
			final byte[] lastData = new byte[dataIndex + 2];
			System.arraycopy(decodedData, 0, lastData, 0, dataIndex);
			lastData[dataIndex] = (byte)((d1 << 2) | (d2 >> 4));
			lastData[dataIndex + 1] = (byte)(((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));
			return lastData;
		}
		else
			return null;
	}

}
