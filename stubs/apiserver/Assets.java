/*
 * Part of the stand-in for the app's API server (a separate program, not app code): the bytes it
 * serves besides JSON. The park's map text is encrypted the way the app decrypts it
 * (AES/CBC/NoPadding, IV "0392039203920300", Base64; the plain text is padded with spaces to a
 * 16-byte multiple, which the app cuts off after the last '}'). Pictures named in the data are
 * drawn as plain PNGs, audio named in the data is a short silent WAV, and the offline map is a
 * zip laid out as the app unpacks it (data.json, pic/..., audio/...).
 */
package apiserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

final class Assets {

    static final String IV = "0392039203920300";

    private Assets() {
    }

    /** Encrypts the text for the app's decryptAes: space padding, AES/CBC/NoPadding, Base64. */
    static String encrypt(String plain, String key) {
        byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
        int padded = (bytes.length + 15) / 16 * 16;
        byte[] block = new byte[padded];
        System.arraycopy(bytes, 0, block, 0, bytes.length);
        for (int i = bytes.length; i < padded; i++) {
            block[i] = ' ';
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(block));
        } catch (Exception e) {
            throw new IllegalStateException("AES key must be 16, 24 or 32 bytes", e);
        }
    }

    /** The reverse of {@link #encrypt}, as the app does it (used by the self-check only). */
    static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        String text = new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        return text.substring(0, text.lastIndexOf('}') + 1);
    }

    /** A plain picture: one colour taken from the name, a darker frame, so pictures tell apart. */
    static byte[] png(String name, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = (name.hashCode() & 0xffff) / 65536f;
        Color fill = Color.getHSBColor(hue, 0.35f, 0.9f);
        g.setColor(fill);
        g.fillRect(0, 0, width, height);
        g.setColor(fill.darker());
        int frame = Math.max(2, Math.min(width, height) / 32);
        for (int i = 0; i < frame; i++) {
            g.drawRect(i, i, width - 1 - 2 * i, height - 1 - 2 * i);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** One second of silence, 8 kHz mono 16-bit PCM in a WAV container. */
    static byte[] silentWav() {
        int rate = 8000;
        int dataLength = rate * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataLength);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, dataLength);
        out.write(new byte[dataLength], 0, dataLength);
        return out.toByteArray();
    }

    /**
     * The offline map of one park as the app unpacks it into its park directory: data.json (the
     * encrypted map text), pic/initx_inity.png per map tile region, pic + floor picture paths, and
     * audio + audio paths.
     */
    static byte[] offlineZip(String encryptedMap, Iterable<Map<String, Object>> tiles,
                             Iterable<String> floorPics, Iterable<String> audios) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "data.json", encryptedMap.getBytes(StandardCharsets.UTF_8));
            for (Map<String, Object> tile : tiles) {
                String name = "pic/" + number(tile.get("initx")) + "_" + number(tile.get("inity")) + ".png";
                put(zip, name, png(name, number(tile.get("width")), number(tile.get("height"))));
            }
            for (String pic : floorPics) {
                put(zip, "pic" + pic, png(pic, 512, 384));
            }
            for (String audio : audios) {
                put(zip, "audio" + audio, silentWav());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static int number(Object o) {
        return ((Number) o).intValue();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
