/*
 * Static helpers with no shared state. One set picks the app language from preferences and applies
 * it as the locale. Others wrap a zzdb delegate, compute a 32-bit MurmurHash3 of a string's UTF-8
 * bytes and split text into words. The rest check whether this app owns the default handler for
 * web links and copy one stream into another. setLocale is the only one that reads a global,
 * Core.instance.settings. It also changes the JVM default Locale, which is the fallback
 * getSelectedLanguage uses on later calls.
 */
package by.torsaro.schedulegrodno.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.settings.Settings;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.google.android.gms.internal.measurement.zzdb;
import com.google.android.gms.internal.measurement.zzdc;
import com.google.android.gms.internal.measurement.zzdd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtil {
    public LanguageUtil() {
    }

    /**
     * Returns the stored app_language value, or the default locale's language code when none is
     * stored. The settings must be a PreferencesSettings, or the cast throws ClassCastException.
     */
    public static String getSelectedLanguage(Settings settings) {
        Locale loc = Locale.getDefault();
        String lang = loc.getLanguage();
        return ((PreferencesSettings) settings).preferences().getString("app_language", lang);
    }

    /**
     * Sets the JVM default locale to the chosen language and returns a Context that uses it. On
     * API 17 and later a new configuration Context is returned, so callers must use the return
     * value. On older versions the resources are updated in place and ctx itself comes back.
     */
    public static Context setLocale(Context ctx) {
        String lang = getSelectedLanguage(Core.instance.settings);
        Locale loc = new Locale(lang);
        Locale.setDefault(loc);
        Resources res = ctx.getResources();
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(loc);
            ctx = ctx.createConfigurationContext(conf);
        } else {
            conf.locale = loc;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }

        return ctx;
    }

    /**
     * Returns delegate unchanged when it already is a zzdc or zzdd. Otherwise it wraps it in zzdd
     * when it is Serializable and in zzdc when it is not, so calling this twice never nests
     * wrappers.
     */
    public static <T> zzdb<T> wrapSerializable(zzdb<T> delegate) {
        if (!(delegate instanceof zzdc) && !(delegate instanceof zzdd)) {
            return delegate instanceof Serializable ? new zzdd(delegate) : new zzdc(delegate);
        } else {
            return delegate;
        }
    }

    /**
     * Computes MurmurHash3 x86_32 with seed 0 over the UTF-8 bytes, so equal strings give equal
     * hashes on every device. The platform charset is used only if UTF-8 is unsupported. An empty
     * string hashes to 0, because every mixing step keeps zero at zero.
     */
    public static int murmurHash3(String str) {
        byte[] data;
        try {
            data = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = str.getBytes();
        }

        int length = data.length;
        int hash = 0;
        int index = 0;

        int blockEnd;
        // length & -4 rounds down to a multiple of four. Example: 7 bytes give blockEnd 4, which
        // means one full block and three tail bytes.
        for(blockEnd = length & -4; index < blockEnd; index += 4) {
            // Bytes are joined little-endian. The top byte needs no mask because shifting left by
            // 24 pushes its sign-extended bits out of the int.
            int block = data[index] & 255 | (data[index + 1] & 255) << 8 | (data[index + 2] & 255) << 16 | data[index + 3] << 24;
            block *= -862048943;
            block = block << 15 | block >>> 17;
            block *= 461845907;
            hash ^= block;
            hash = hash << 13 | hash >>> 19;
            hash = hash * 5 + -430675100;
        }

        // remaining 1..3 bytes
        int tail = 0;
        // The cases fall through, so three tail bytes pass through all three merges before the
        // single mix. Example: 7 bytes give length & 3 = 3; 8 bytes give 0 and skip the tail.
        switch(length & 3) {
            case 3:
                tail = (data[blockEnd + 2] & 255) << 16;
            case 2:
                tail |= (data[blockEnd + 1] & 255) << 8;
            case 1:
                tail |= data[blockEnd] & 255;
                tail *= -862048943;
                tail = tail << 15 | tail >>> 17;
                tail *= 461845907;
                hash ^= tail;
                break;
            default:
                break;
        }

        // Mixing in the length separates inputs that differ only by trailing zero bytes. The
        // shift-xor and multiply steps that follow spread each input bit across the whole result.
        hash ^= length;
        hash ^= hash >>> 16;
        hash *= -2048144789;
        hash ^= hash >>> 13;
        hash *= -1028477387;
        hash ^= hash >>> 16;
        return hash;
    }

    /**
     * Splits text into words of letters, digits and combining marks, returning null for null input
     * and an empty array when no word is found. With includeApastrophes, the ASCII apostrophe (39)
     * may start or continue a word, so "don't" stays whole. Example: "ab 漢字c" gives ab, 漢, 字, c.
     */
    public static String[] splitWords(String str, boolean includeApastrophes) {
        if (str == null) {
            return null;
        } else {
            ArrayList result = new ArrayList();
            char[] strChars = str.toCharArray();
            int strLen = str.length();
            boolean inWord = false;
            int letterIndex = 0;
            int i;
            int charCount;
            // Steps by code point so surrogate pairs stay together; charCount is 2 for
            // supplementary characters.
            for(i = 0; i < strLen; i += charCount) {
                int codePoint = Character.codePointAt(strChars, i);
                charCount = Character.charCount(codePoint);
                // CJK, kana and hangul letters are each treated as a word of their own
                boolean isIdeographic;
                // CJK, kana and hangul letters count as ideographic, as do the halfwidth forms in
                // the two listed ranges.
                if (Character.isLetter(codePoint)) {
                    Character.UnicodeBlock imeChars = Character.UnicodeBlock.of(codePoint);
                    isIdeographic = imeChars == Character.UnicodeBlock.BOPOMOFO || imeChars == Character.UnicodeBlock.BOPOMOFO_EXTENDED || imeChars == Character.UnicodeBlock.CJK_COMPATIBILITY || imeChars == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || imeChars == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT || imeChars == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || imeChars == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || imeChars == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || imeChars == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS || imeChars == Character.UnicodeBlock.HANGUL_JAMO || imeChars == Character.UnicodeBlock.HANGUL_SYLLABLES || imeChars == Character.UnicodeBlock.HIRAGANA || imeChars == Character.UnicodeBlock.KATAKANA || imeChars == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS || codePoint >= '\uff66' && codePoint <= '\uff9d' || codePoint >= '\uffa1' && codePoint <= '\uffdc';
                } else {
                    isIdeographic = false;
                }

                // An ideograph first ends any open word and is then emitted alone; the shared
                // statement after the branch clears inWord.
                if (isIdeographic) {
                    if (inWord) {
                        result.add(new String(strChars, letterIndex, i - letterIndex));
                    }

                    result.add(new String(strChars, i, charCount));
                } else {
                    if (Character.isLetterOrDigit(codePoint) || Character.getType(codePoint) == Character.NON_SPACING_MARK || Character.getType(codePoint) == Character.COMBINING_SPACING_MARK) {
                        if (!inWord) {
                            letterIndex = i;
                        }

                        // continue skips the reset at the end of the loop body, so the word stays
                        // open.
                        inWord = true;
                        continue;
                    }
                    if (includeApastrophes && Character.charCount(codePoint) == 1 && Character.toChars(codePoint)[0] == 39) {
                        if (!inWord) {
                            letterIndex = i;
                        }

                        inWord = true;
                        continue;
                    }
                    // Separators outside a word are skipped.
                    if (!inWord) {
                        continue;
                    }
                    // A separator closes the open word, which runs from letterIndex up to but not
                    // including i.
                    result.add(new String(strChars, letterIndex, i - letterIndex));
                }
                inWord = false;
            }

            // Flushes a word that runs to the end of the string; i equals strLen here.
            if (inWord) {
                result.add(new String(strChars, letterIndex, i - letterIndex));
            }

            return (String[])result.toArray(new String[result.size()]);
        }
    }

    /**
     * Returns true only in one case: the default activity for an http VIEW intent also appears
     * among the matching activities and belongs to the package that ViewGroupUtilsApi14.zzbu gives
     * for context. A missing PackageManager, a null result from either lookup or no name match all
     * give false.
     */
    public static boolean isViewIntentHandledByApp(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        } else {
            Intent httpViewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
            ResolveInfo preferredRi = pm.resolveActivity(httpViewIntent, 0);
            List ris = pm.queryIntentActivities(httpViewIntent, 65536);
            if (ris != null && preferredRi != null) {
                for(int i = 0; i < ris.size(); ++i) {
                    ResolveInfo ri = (ResolveInfo)ris.get(i);
                    // Matches by activity class name, then decides by package, so the first name
                    // match settles the result.
                    if (preferredRi.activityInfo.name.equals(ri.activityInfo.name)) {
                        return preferredRi.activityInfo.packageName.equals(ViewGroupUtilsApi14.zzbu(context));
                    }
                }

                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 and returns the number of bytes copied.
     * With finish true, both streams are closed even when copying throws. Failures while closing
     * are swallowed, so they never replace the copy's exception or its result.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream, boolean finish) throws IOException {
        long total = 0L;

        try {
            byte[] buffer = new byte[1024];

            int bytesRead;
            while((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                // total is a long, so copies larger than Integer.MAX_VALUE bytes still count
                // correctly.
                total += (long)bytesRead;
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            // With finish false the caller keeps ownership and must close both streams.
            if (finish) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                    ;
                }

                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException ignored) {
                    ;
                }
            }

        }

        return total;
    }
}
