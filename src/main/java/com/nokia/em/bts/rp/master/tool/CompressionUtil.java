/*
 * Static helpers that parse and serialise XML DOM trees, recognise ZIP, gzip and XZ files by their
 * leading magic bytes, and copy files through gzip or XZ decoding streams or a gzip encoder. The
 * only shared state is the logger and the strings table, both filled by the static initializer
 * before any method can run. The XML and stream methods log failures and return null or an empty
 * string instead of throwing, while the is*File checks throw IOException for unreadable files.
 * decompressFile picks the format with those checks, then calls transferStream, which calls
 * openDecodingStream.
 */
package com.nokia.em.bts.rp.master.tool;

import com.nokia.em.poseidon.util.file.f;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.tukaani.xz.XZ;
import org.tukaani.xz.XZInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class CompressionUtil {
    private static Logger log;

    private CompressionUtil() {
    }

    /**
     * Uses an identity Transformer with one output property taken from the strings table. Any
     * failure is logged and turns into "", so callers cannot tell a failure from empty output.
     */
    public static final String nodeToString(Node aNode) {
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = tf.newTransformer();
            transformer.setOutputProperty(strings[21], strings[22]);
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(aNode), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            log.error(strings[20], e);
        }
        return "";
    }

    public static final Element parseXmlString(String xmlcont) {
        return parseXml(new InputSource(new StringReader(xmlcont)));
    }

    /**
     * A new factory is built on each call. Its features must be set before newDocumentBuilder,
     * because the builder takes the factory's settings when it is created.
     */
    public static final Element parseXml(InputSource inputSource) {
        DocumentBuilderFactory dbFactory
                = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder;
        try {
            disableExternalEntities(dbFactory);
            dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(inputSource);
            // normalize merges adjacent text nodes, so callers see one text child per run of text.
            doc.getDocumentElement().normalize();
            return doc.getDocumentElement();
        } catch (Exception e) {
            log.error(strings[18], e);
        }
        return null;
    }

    public static final Element parseXmlFile(String configXmlFileName) {
        FileInputStream fis = null;
        try {
            // read xml file
            fis = new FileInputStream(configXmlFileName);
            InputSource is = new InputSource(fis);
            return parseXml(is);

        } catch (Exception e) {
            // A missing file raises FileNotFoundException here, so it also gives null rather than
            // an exception.
            log.error(strings[19] + configXmlFileName, e);
            return null;
        } finally {
            // The stream is passed to f.a whether parsing succeeded or failed. It may still be
            // null if opening the file failed.
            f.a(fis);
        }
    }

    /**
     * Does the same work as parseXmlFile but builds the parser inline. It returns the normalised
     * root element, or null after logging any failure.
     */
    public static final Element readXmlFile(String configXmlFileName) {
        Document doc = null;
        FileInputStream fc = null;
        try {
            DocumentBuilderFactory dbFactory
                    = DocumentBuilderFactory.newInstance();
            disableExternalEntities(dbFactory);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            fc = new FileInputStream(configXmlFileName);
            doc = dBuilder.parse(fc);
            doc.getDocumentElement().normalize();
            return doc.getDocumentElement();
        } catch (Exception e) {
            log.error(strings[5], e);
        } finally {
            f.a(fc);
        }
        return null;
    }

    // keeps the parser from resolving external entities and external DTDs
    private static void disableExternalEntities(DocumentBuilderFactory dbFactory) throws ParserConfigurationException {
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

    public static File decodeFile(File in) {
        return transformFile(in, strings[0]);
    }

    public static File encodeFile(File in) {
        return transformFile(in, strings[14]);
    }

    /**
     * The temp file is marked deleteOnExit before it is filled, so it is removed at JVM exit even
     * when the transfer fails and null is returned.
     */
    private static File transformFile(File in, String transformation) {
        File temp = null;
        try {
            temp = File.createTempFile(strings[7], strings[6]);
            temp.deleteOnExit();
            return transferStream(in, transformation, temp);
        } catch (IOException e) {
            log.error(strings[8], e);
        }
        return null;
    }

    /**
     * The XZ check runs before the gzip check. A file matching neither gives null. An unreadable
     * file makes a check throw, which is logged and also gives null.
     */
    public static File decompressFile(File compressed, File file) {
        try {
            if (isXzFile(compressed)) {
                return transferStream(compressed, strings[23], file);
            } else if (isGzipFile(compressed)) {
                return transferStream(compressed, strings[25], file);
            } else
                return null;
        } catch (IOException e) {
            log.error(strings[24], e);
            return null;
        }
    }

    /**
     * Copies the decoded content of compressed into file in 4096-byte chunks and returns file on
     * success. The read loop ends when read returns -1 at end of stream.
     */
    private static File transferStream(File compressed, String type, File file) {
        byte[] buf = new byte[4096];

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(
                    openDecodingStream(compressed, type));
            out = new BufferedOutputStream(new com.nokia.em.poseidon.util.file.b(file));
            int len = 0;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return file;
        } catch (IOException e) {
            log.error(strings[4], e);
            return null;
        } finally {
            f.a(in);
            f.a(out);
        }
    }

    /**
     * The type string selects the gzip or XZ decoder. A type matching neither leaves the result
     * null.
     */
    private static InputStream openDecodingStream(File file, String type) throws IOException {
        InputStream result = null;
        if (strings[10].equals(type)) {
            result = new GZIPInputStream(
                    new FileInputStream(file));
        } else if (strings[9].equals(type)) {
            result = new XZInputStream(
                    new FileInputStream(file));
        }
        return result;
    }

    public static File compressGzipDefault(File config) {
        return compressGzip(config, strings[15]);
    }

    public static File compressGzip(File input, String compressedExt) {
        if (input == null) {
            log.error(strings[1]);
            return null;
        }
        if (compressedExt == null || compressedExt.length() < 1 || compressedExt.endsWith("")) {
            log.error(strings[2] + compressedExt);
            return null;
        }

        // The extension is appended to the full path, so "/data/a.xml" with extension E becomes
        // "/data/a.xmlE" in the same directory.
        File output = new File(input.getAbsolutePath() + compressedExt);

        byte[] buf = new byte[4096];

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(input));
            out = new BufferedOutputStream(
                    new GZIPOutputStream(
                            new com.nokia.em.poseidon.util.file.b(output)));
            int len = 0;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return output;
        } catch (IOException e) {
            // Removes the partial output. If delete fails, deletion is deferred to JVM exit, and
            // the method then returns null.
            log.error(strings[3], e);
            if (!output.delete()) {
                output.deleteOnExit();
            }
        } finally {
            f.a(in);
            f.a(out);
        }

        return null;
    }

    /**
     * A directory gives false and an unreadable file throws. Files shorter than 4 bytes give false
     * before any read, so readInt has four bytes to read.
     */
    public static boolean isZipFile(File candidate) throws IOException {
        if (candidate.isDirectory()) {
            return false;
        }

        if (!candidate.canRead()) {
            throw new IOException(strings[11] + candidate.getAbsolutePath());
        }

        if (candidate.length() < 4) {
            return false;
        }

        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(candidate)));
        int test = in.readInt();
        in.close();

        // readInt is big-endian, so this compares the first four bytes with the ZIP local file
        // header signature 50 4B 03 04.
        return test == 0x504b0304;
    }

    public static boolean isGzipFile(File candidate) throws IOException {
        if (candidate.isDirectory()) {
            return false;
        }

        if (!candidate.canRead()) {
            throw new IOException(strings[16] + candidate.getAbsolutePath());
        }

        if (candidate.length() < 2) {
            return false;
        }
        final DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(candidate)));
        byte[] bytes = new byte[2];
        bytes[0] = in.readByte();
        bytes[1] = in.readByte();
        in.close();
        // Assembles the two bytes little-endian, as gzip stores its magic. For example, 0x1F then
        // 0x8B gives 0x1F | 0x8B00 = 0x8B1F, which equals GZIP_MAGIC. The & 0x00FF undoes sign
        // extension of the byte.
        final int i = ((bytes[0] & 0x00FF) | ((bytes[1] << 8) & 0xFF00));
        return GZIPInputStream.GZIP_MAGIC == i;
    }

    public static boolean isXzFile(File candidate) throws IOException {
        if (candidate.isDirectory()) {
            return false;
        }

        if (!candidate.canRead()) {
            throw new IOException(strings[17] + candidate.getAbsolutePath());
        }

        // A file shorter than the XZ header magic cannot match, so readFully below always has
        // enough bytes.
        if (candidate.length() < XZ.HEADER_MAGIC.length) {
            return false;
        }
        final DataInputStream in = new DataInputStream(
                new BufferedInputStream(
                        new FileInputStream(candidate)));
        byte[] fileFirstBytes = new byte[XZ.HEADER_MAGIC.length];
        in.readFully(fileFirstBytes);
        in.close();
        return Arrays.equals(fileFirstBytes, XZ.HEADER_MAGIC);
    }

    /**
     * Accepts null. When delete fails, deletion falls back to JVM exit.
     */
    public static void deleteFile(File largeFile) {
        if (largeFile != null && !largeFile.delete()) {
            largeFile.deleteOnExit();
        }
    }

    /**
     * Chooses between two table entries depending on Platform.isWindows.
     */
    public static String describeRuntime() {
        if (!Platform.isWindows()) {
            return strings[13];
        }
        return strings[12];
    }

    private static final String valueA;
    private static final String valueB;
    static {
        valueA = decrypt("");
        valueB = decrypt("");
        String[] crypt = new String[26];
        for (int i = 0; i < crypt.length; i++) {
            crypt[i] = decrypt("");
        }

        strings = crypt;
        log = Logger.getLogger(CompressionUtil.class);
    }

    // reverses the XOR with the repeating five-value key
    private static String decrypt(String encoded) {
        // Character j is XORed with key j % 5, so characters 0, 5, 10 and so on share the same
        // key. Applying the same XOR again restores the input.
        char[] chars = encoded.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int k;
            switch (j % 5) {
                case 0:
                    k = 53;
                    break;

                case 1:
                    k = 2;
                    break;

                case 2:
                    k = 102;
                    break;

                case 3:
                    k = 16;
                    break;

                default:
                    k = 30;
                    break;
            }
            chars[j] = (char) (chars[j] ^ k);
        }
        // intern makes equal results share one String instance.
        return new String(chars).intern();
    }


    private static final String strings[];

}
