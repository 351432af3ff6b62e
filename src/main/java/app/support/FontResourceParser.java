/*
 * Reads a font-family XML resource into one of two results: a ProviderResult describing a
 * downloadable font request when the provider authority, package and query attributes are all
 * present, or a FontFamilyResult listing the local font child elements. Attributes are read
 * through TypedArrays built from the FontStyleable index arrays, each recycled before parsing
 * continues. loadCertificates turns the certificate array resource into decoded byte arrays for
 * the provider request, and skipElement discards unwanted subtrees by tracking tag depth. A local
 * family with no font children yields null.
 */
package app.support;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import fontprovider.ProviderFontRequest;

import resattrs.FontStyleable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FontResourceParser {

    public interface FontResult {}

    /**
     * Downloadable-font request with its fetch strategy, timeout in milliseconds and optional
     * system font family name.
     */
    public static final class ProviderResult implements FontResult {
        public final ProviderFontRequest request;
        public final int fetchStrategy;
        public final int timeoutMs;
        public final String systemFontFamily;

        public ProviderResult(ProviderFontRequest request, int fetchStrategy, int timeoutMs, String systemFontFamily) {
            this.request = request;
            this.fetchStrategy = fetchStrategy;
            this.timeoutMs = timeoutMs;
            this.systemFontFamily = systemFontFamily;
        }
    }

    public static final class FontFamilyResult implements FontResult {
        public final FontEntry[] fonts;

        public FontFamilyResult(FontEntry[] fonts) {
            this.fonts = fonts;
        }
    }

    /**
     * One local font: weight, italic flag, variation settings, index inside a collection file, and
     * its resource id and string form.
     */
    public static final class FontEntry {
        public final String fileName;
        public final int weight;
        public final boolean italic;
        public final String variationSettings;
        public final int ttcIndex;
        public final int resourceId;

        public FontEntry(int weight, int ttcIndex, int resourceId, String fileName, String variationSettings, boolean italic) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }
    }

    public static FontResult parseFontFamily(XmlResourceParser parser, Resources resources) throws IOException, XmlPullParserException {
        int type;
        // Passes over comments and text until the first start tag; reaching the document end
        // instead throws.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {}

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        parser.require(XmlPullParser.START_TAG, null, "font-family");

        if (parser.getName().equals("font-family")) {
            // Index map of the FAMILY array as read here: 0 authority, 1 certificates, 2 fetch
            // strategy, 3 timeout, 4 package, 5 query, 6 system font family.
            TypedArray familyAttrs = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleable.FAMILY);
            String providerAuthority = familyAttrs.getString(0);
            String providerPackage = familyAttrs.getString(4);
            String providerQuery = familyAttrs.getString(5);
            int certsArrayRes = familyAttrs.getResourceId(1, 0);
            // Absent values default to fetch strategy 1 and a 500 ms timeout.
            int fetchStrategy = familyAttrs.getInteger(2, 1);
            int timeoutMs = familyAttrs.getInteger(3, 500);
            String systemFont = familyAttrs.getString(6);
            familyAttrs.recycle();

            // Missing any one of the three provider strings makes the family local, even if the
            // others are set.
            if (providerAuthority == null || providerPackage == null || providerQuery == null) {
                // Font family made of local <font> entries
                ArrayList<FontEntry> fontList = new ArrayList<>();
                // Loops until the font-family end tag; only start tags are examined and non-font
                // children are skipped whole.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        if (parser.getName().equals("font")) {
                            TypedArray fontAttrs = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleable.FAMILY_FONT);
                            // Each attribute is looked up at its primary index first, then at its fallback index
                            int weight = fontAttrs.getInt(fontAttrs.hasValue(8) ? 8 : 1, 400);
                            int italicVal = fontAttrs.getInt(fontAttrs.hasValue(6) ? 6 : 2, 0);
                            // Only the value 1 means italic; for example 0, or an absent attribute
                            // with its default 0, gives an upright font.
                            boolean italic = 1 == italicVal;
                            int indexRes = fontAttrs.hasValue(9) ? 9 : 3;
                            int variationSettingsRes = fontAttrs.hasValue(7) ? 7 : 4;
                            String variationSettings = fontAttrs.getString(variationSettingsRes);
                            int ttcIndex = fontAttrs.getInt(indexRes, 0);
                            // The same index supplies both the resource id and the string, so a
                            // font given as a reference gets both its id and its string form.
                            int resourceIdRes = fontAttrs.hasValue(5) ? 5 : 0;
                            int resourceId = fontAttrs.getResourceId(resourceIdRes, 0);
                            String fileName = fontAttrs.getString(resourceIdRes);
                            fontAttrs.recycle();
                            // Any children of a font element are discarded before the entry is
                            // added.
                            while (parser.next() != XmlPullParser.END_TAG) {
                                skipElement(parser);
                            }
                            fontList.add(new FontEntry(weight, ttcIndex, resourceId, fileName, variationSettings, italic));
                        } else {
                            skipElement(parser);
                        }
                    }
                }
                // An empty family falls through to the null return.
                if (!fontList.isEmpty()) {
                    return new FontFamilyResult(fontList.toArray(new FontEntry[0]));
                }
            } else {
                // Downloadable font: children are ignored, the request comes from the attributes
                while (parser.next() != XmlPullParser.END_TAG) {
                    skipElement(parser);
                }
                // A zero certificate resource id gives an empty list rather than null.
                List<List<byte[]>> certList = loadCertificates(resources, certsArrayRes);
                return new ProviderResult(new ProviderFontRequest(providerAuthority, providerPackage, providerQuery, certList), fetchStrategy, timeoutMs, systemFont);
            }
        } else {
            skipElement(parser);
        }
        return null;
    }

    /**
     * Returns one list of decoded certificates per set; each Base64 string becomes one byte array.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int certResId) {
        if (certResId == 0) {
            return Collections.emptyList();
        }

        TypedArray certArray = resources.obtainTypedArray(certResId);
        try {
            if (certArray.length() == 0) {
                return Collections.emptyList();
            }

            ArrayList<List<byte[]>> certificates = new ArrayList<>();
            ArrayList<byte[]> byteArrays;

            // Either an array of references to string arrays, or a single string array of Base64 certificates
            if (TypeAccessor.getAttributeType(certArray, 0) == TypedValue.TYPE_REFERENCE) {
                // Array of references: each non-zero entry names a string array that becomes one
                // certificate set, so two references give two sets.
                for (int i = 0; i < certArray.length(); i++) {
                    int arrayId = certArray.getResourceId(i, 0);
                    if (arrayId != 0) {
                        String[] encodedCerts = resources.getStringArray(arrayId);
                        byteArrays = new ArrayList<>();
                        for (String encoded : encodedCerts) {
                            byteArrays.add(Base64.decode(encoded, Base64.DEFAULT));
                        }
                        certificates.add(byteArrays);
                    }
                }
            } else {
                // Plain string array: the whole resource forms a single set.
                String[] encodedCerts = resources.getStringArray(certResId);
                byteArrays = new ArrayList<>();
                for (String encoded : encodedCerts) {
                    byteArrays.add(Base64.decode(encoded, Base64.DEFAULT));
                }
                certificates.add(byteArrays);
            }
            return certificates;
        } finally {
            // Recycled in finally so early returns and decode errors still release the array.
            certArray.recycle();
        }
    }

    /**
     * Expects the parser on a start tag; depth starts at 1 for it and each nested start adds one,
     * so it returns right after the matching end tag, for example an element holding one empty
     * child goes 1, 2, 1, 0.
     */
    public static void skipElement(XmlResourceParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                depth++;
            } else if (type == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    public static final class TypeAccessor {
        /**
         * Thin wrapper over TypedArray.getType, which reports the TypedValue type of the entry at
         * index i.
         */
        public static int getAttributeType(TypedArray typedArray, int i) {
            return typedArray.getType(i);
        }
    }
}
