/*
 * Decodes a whole GIF held in memory into a linked chain of full-canvas Bitmaps, and is meant to
 * run once on a worker thread. run reads the header and global colour table, then walks the
 * blocks. A graphic control extension sets disposal, delay and transparency for the next image
 * only. Each image is LZW-decoded, drawn onto the logical-screen canvas after the previous frame's
 * disposal is applied, then copied to a Bitmap and appended. free may be called from another
 * thread to stop parsing and silence callbacks, and next cycles through the frames for playback.
 */
package com.zendalia.sdk.ad.asdkBase.common.gif_view;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * gif解码：把字节解成GifFrame链表，每解完一帧回调parseOk(true, 帧序号从1开始)，
 * 全部解完回调parseOk(true, -1)，格式错误回调parseOk(false, -1)
 */
public class GifDecoder implements Runnable {

	/**
	 * GIF LZW codes are at most 12 bits wide, so the string table never exceeds 4096 entries.
	 */
	private static final int MAX_CODES = 4096;

	private byte[] data;
	private int pos;
	private GifAction action;
	/**
	 * Written by free on another thread and read between blocks and before each callback, hence
	 * volatile.
	 */
	private volatile boolean stopped;

	private int width, height;
	private int[] gct;
	private int[] image; // 画布：逻辑屏幕大小的像素
	/**
	 * Set by the latest graphic control extension and cleared after the image it applies to;
	 * transIndex -1 means no transparent colour.
	 */
	private int disposal, lastDisposal, transIndex = -1, delay;
	/**
	 * Rectangle of the previous image, which disposal 2 clears to transparent.
	 */
	private int lastX, lastY, lastW, lastH;
	/**
	 * Canvas snapshot taken before a disposal-3 frame is drawn, restored before the next frame.
	 */
	private int[] saved;

	/**
	 * Frames form a singly linked list from head to tail; current is the cursor used by next.
	 */
	private GifFrame head, tail, current;
	private int frameCount;

	public GifDecoder(byte[] data, GifAction action) {
		this.data = data;
		this.action = action;
	}

	@Override
	public void run() {
		boolean ok;
		try {
			// Truncated data makes read index past the array end, and catching RuntimeException
			// turns that into a failed parse.
			ok = readContents();
		} catch (RuntimeException e) { // 数据不完整
			ok = false;
		}
		// Drops the source bytes once parsing ends; the decoder can't be run again.
		data = null;
		if (!stopped && action != null) {
			// The final callback reports success only if at least one frame was built.
			action.parseOk(ok && frameCount > 0, -1);
		}
	}

	/** 停止解码，之后不再回调 */
	public void free() {
		stopped = true;
	}

	public int getFrameCount() {
		return frameCount;
	}

	/** 第一帧 */
	public Bitmap getImage() {
		return head == null ? null : head.image;
	}

	/** 依次取下一帧，到最后一帧后回到第一帧 */
	public GifFrame next() {
		if (head == null) {
			return null;
		}
		// A null cursor or the tail wraps to head, so playback loops without end.
		current = (current == null || current.nextFrame == null) ? head : current.nextFrame;
		return current;
	}

	private boolean readContents() {
		// 13 bytes are the 6-byte signature and version plus the 7-byte logical screen descriptor;
		// only the "GIF" part is checked.
		if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
			return false;
		}
		// Skips the version bytes; width and height follow in little-endian order.
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = read();
		pos += 2; // 背景色、宽高比
		if ((packed & 0x80) != 0) {
			// The low three bits give the table size as 2 << n, so 7 gives 256 entries and 0 gives
			// 2.
			gct = readColorTable(2 << (packed & 7));
		}
		image = new int[width * height];
		// free ends the loop on the next block and the parse is reported as failed.
		while (!stopped) {
			switch (read()) {
				case 0x2C:
					readImage();
					break;
				case 0x21:
					if (read() == 0xF9) {
						readGraphicControl();
					} else {
						readBlocks();
					}
					break;
				case 0x3B:
					return true;
				default:
					// An unknown block byte ends decoding, which counts as success only if some
					// frame was already built.
					return frameCount > 0;
			}
		}
		return false;
	}

	private void readGraphicControl() {
		read(); // 块大小
		int packed = read();
		// Disposal is bits 2 to 4. Delay is stored in hundredths of a second, so 5 becomes 50 ms.
		disposal = (packed >> 2) & 7;
		delay = readShort() * 10;
		int index = read();
		// Bit 0 says whether index names a transparent colour.
		transIndex = (packed & 1) != 0 ? index : -1;
		read(); // 结束符
	}

	private void readImage() {
		int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
		int packed = read();
		// A local colour table replaces the global one for this image only.
		int[] act = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : gct;
		boolean interlace = (packed & 0x40) != 0;
		int minCodeSize = read();
		// Pixels are decoded before act is checked, so the data blocks are consumed and pos stays
		// aligned even when a frame is skipped.
		byte[] pixels = decodeLzw(minCodeSize, readBlocks(), iw * ih);
		if (act == null) {
			return;
		}
		// 先按上一帧的处置方式处理画布
		if (lastDisposal == 2) {
			fill(lastX, lastY, lastW, lastH);
		} else if (lastDisposal == 3 && saved != null) {
			System.arraycopy(saved, 0, image, 0, image.length);
		}
		if (disposal == 3) {
			// The snapshot is taken before this frame draws, so the next frame can undo it.
			saved = image.clone();
		}
		for (int i = 0; i < ih; i++) {
			// Interlaced data arrives in four passes, so data row i is mapped to its screen line.
			int line = interlace ? interlacedLine(i, ih) : i;
			int y = iy + line;
			// Rows and columns beyond the logical screen are clipped, not wrapped.
			if (y >= height) {
				continue;
			}
			for (int j = 0; j < iw && ix + j < width; j++) {
				int index = pixels[i * iw + j] & 0xff;
				// Transparent pixels leave the previous canvas colour, and indexes past the
				// table's end are skipped.
				if (index != transIndex && index < act.length) {
					image[y * width + ix + j] = act[index];
				}
			}
		}
		// Each frame is a full-canvas copy, so memory grows with width × height × frames; a
		// missing or zero delay becomes 100 ms.
		addFrame(Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888), delay > 0 ? delay : 100);
		lastDisposal = disposal;
		lastX = ix;
		lastY = iy;
		lastW = iw;
		lastH = ih;
		// Reset so a graphic control extension affects only the one image after it.
		disposal = 0;
		transIndex = -1;
		delay = 0;
	}

	private void addFrame(Bitmap bitmap, int delay) {
		GifFrame frame = new GifFrame(bitmap, delay);
		if (head == null) {
			head = frame;
		} else {
			// Appends at the tail and counts the frame before reporting it, so the first callback
			// carries 1.
			tail.nextFrame = frame;
		}
		tail = frame;
		frameCount++;
		if (!stopped && action != null) {
			action.parseOk(true, frameCount);
		}
	}

	/** 隔行扫描时第i行数据所在的行 */
	private static int interlacedLine(int i, int h) {
		int[] starts = {0, 4, 2, 1};
		int[] steps = {8, 8, 4, 2};
		for (int pass = 0; pass < 4; pass++) {
			// Rows in this pass, computed as a ceiling: (10 - 4 + 7) / 8 = 1 for pass 1 at height
			// 10.
			int rows = (h - starts[pass] + steps[pass] - 1) / steps[pass];
			if (i < rows) {
				return starts[pass] + i * steps[pass];
			}
			i -= rows;
		}
		return i;
	}

	private void fill(int x, int y, int w, int h) {
		// Clipped to the canvas, since a frame rectangle may extend past the logical screen.
		for (int r = y; r < y + h && r < height; r++) {
			for (int c = x; c < x + w && c < width; c++) {
				image[r * width + c] = 0;
			}
		}
	}

	private byte[] decodeLzw(int minCodeSize, byte[] block, int count) {
		byte[] out = new byte[count];
		// Minimum code size 2 gives clear code 4 and end code 5; new entries start at 6 and codes
		// start 3 bits wide.
		int clear = 1 << minCodeSize;
		int codeSize = minCodeSize + 1, codeMask = (1 << codeSize) - 1, next = clear + 2;
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		// Root codes below clear stand for themselves as single pixel indexes.
		for (int i = 0; i < clear && i < MAX_CODES; i++) {
			suffix[i] = (byte) i;
		}
		int old = -1, first = 0, datum = 0, bits = 0, in = 0, outPos = 0;
		while (outPos < count) {
			while (bits < codeSize) {
				if (in >= block.length) {
					return out;
				}
				// Bits are packed least significant first, so each new byte goes above the bits
				// already held.
				datum |= (block[in++] & 0xff) << bits;
				bits += 8;
			}
			int code = datum & codeMask;
			datum >>= codeSize;
			bits -= codeSize;
			// A clear code resets the width and the table and forces the next code to be a root.
			if (code == clear) {
				codeSize = minCodeSize + 1;
				codeMask = (1 << codeSize) - 1;
				next = clear + 2;
				old = -1;
				continue;
			}
			// The end code, or a code not yet in the table, stops decoding; the rest of out stays
			// 0.
			if (code == clear + 1 || code > next) {
				break;
			}
			if (old == -1) {
				// The first code after a clear is always a root and is output as is.
				out[outPos++] = suffix[code];
				old = first = code;
				continue;
			}
			int current = code, top = 0;
			// A code equal to next is the one not yet defined: it is old's string plus that
			// string's first pixel.
			if (code == next) {
				stack[top++] = (byte) first;
				code = old;
			}
			// Follows prefix links back to a root, pushing suffixes, so the stack holds the string
			// in reverse.
			while (code > clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			if (next < MAX_CODES) {
				// The new entry is old's string followed by the first pixel of the current string.
				prefix[next] = (short) old;
				suffix[next] = (byte) first;
				next++;
				// The width grows when next reaches a power of two: at width 3 with mask 7, next 8
				// gives width 4 and mask 15. It stops at 12 bits.
				if ((next & codeMask) == 0 && next < MAX_CODES) {
					codeSize++;
					codeMask += next;
				}
			}
			old = current;
			while (top > 0 && outPos < count) {
				// Pops the stack to output the string in order, never writing past count.
				out[outPos++] = stack[--top];
			}
		}
		return out;
	}

	private int[] readColorTable(int size) {
		int[] table = new int[size];
		for (int i = 0; i < size; i++) {
			// Three bytes per entry, red then green then blue, made fully opaque.
			table[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
		}
		return table;
	}

	/** 读连续的数据子块直到长度为0的块 */
	private byte[] readBlocks() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size;
		// Each sub-block is a length byte and then that many bytes; a zero length ends the run.
		while ((size = read()) > 0) {
			out.write(data, pos, size);
			pos += size;
		}
		return out.toByteArray();
	}

	private int read() {
		// Masked to 0 to 255; reading past the end throws, which run treats as bad data.
		return data[pos++] & 0xff;
	}

	private int readShort() {
		// Little-endian: bytes 0x2C, 0x01 give 300.
		return read() | (read() << 8);
	}
}
