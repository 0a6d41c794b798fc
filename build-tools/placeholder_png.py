"""Writes the app's placeholder art: one solid shape per image (a filled square or a filled circle)."""
import struct, sys, zlib


def png(path, rgb, size=48, circle=False):
    rows = []
    c = (size - 1) / 2
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            inside = not circle or (x - c) ** 2 + (y - c) ** 2 <= c * c
            row += bytes(rgb) + bytes([255 if inside else 0])
        rows.append(bytes(row))
    raw = zlib.compress(b"".join(rows))

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)

    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", raw) + chunk(b"IEND", b""))


if __name__ == "__main__":
    # usage: placeholder_png.py out.png RRGGBB [circle]
    png(sys.argv[1], bytes.fromhex(sys.argv[2]), circle=len(sys.argv) > 3)
