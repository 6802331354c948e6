/*
 * Static helpers shared across the program: Android logging wrappers, file deletion, reading and
 * writing with a byte counter kept in step, TextView layout and padding tweaks, font-family XML
 * parsing, byte and long conversion feeding a SHA-256 based UUID, and reflection that reads or
 * replaces a field chosen by its type. The reporting builders turn session, log, event and device
 * objects into JSON text or objects; they throw NullPointerException through checkNotNull for
 * missing required fields and return null only when the JSON library fails, after logThrowable.
 * The setUp methods bind named Flutter message channels to handler objects, one integer index per
 * call, or clear the handlers when passed null. No method depends on another being called first,
 * and the two static fields are not touched by the code shown.
 */
package support;

import textparams.TextMetricsParams;

import coroutines.ContextElement;
import coroutines.EmptyContext;
import coroutines.JobElement;
import coroutines.JobKey;

import textcompat.ActionModeCallbackWrapper;
import textcompat.TextLocaleAccess;
import textcompat.TextViewCompatApi;
import textcompat.TextViewMetrics;

import datastore.SuspendTransform;

import prefsedit.ContinuationWrapper;

import recycler.LayoutParamsHolder;
import recycler.LayoutStateHolder;
import recycler.OrientationHelper;
import recycler.RecyclerState;

import io.flutter.plugin.common.BinaryMessenger;
import messaging.MessageCodecInterface;

import androidx.datastore.preferences.protobuf.ByteString;

import app.channel.HttpAuthHandlerApi;
import app.channel.HttpAuthHandlerMessage;
import webview.InstanceManagerApi;
import webview.InstanceManagerHandler;
import webview.PigeonCodec;
import webview.WebSettingsHandler;
import app.channel.WebSettingsMessage;

import codec.StandardCodec;

import lazycodec.MessageCodec;

import scope.ScopeHolder;

import dispatchers.DispatcherBase;

import migration.DataMigration;

import prefstore.DataStoreFactory;
import prefstore.PreferencesDataStore;

import corruption.CorruptionHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import common.FontRequest;
import common.SdkSettings;
import common.TooltipPopup;
import common.ZipLibraryResult;

import kotlin.coroutines.CoroutineContext;
import coroutinecontext.CoroutineContinuation;
import coroutinecontext.CoroutineDefaults;
import coroutinecontext.CoroutineFold;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import reporting.ApplicationInfo2;
import reporting.DateFormats;
import reporting.DeviceInfo;
import reporting.ErrorInfo;
import reporting.EventData;
import reporting.ContentHash;
import reporting.LogEntry;
import reporting.SessionData;
import reporting.SizeCounter;

import styleable.FontStyleables;

import app.channel.R;

import pigeon.AuthHandlerHolder;

import fonts.FontAttributes;
import fonts.FontEntry;
import fonts.FontFamilyBuilder;
import fonts.FontFamilyResult;
import fonts.FontResult;

import functions.TransactionScope;
import functions.UnaryFunction;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.jvm.internal.Intrinsics;

import versioning.ApplicationVersion;

import sdkinfo.SdkVersion;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.os.Build;
import android.text.InputType;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

/**
 * Declared abstract and holding only static members, so it is used through the class name and
 * never instantiated directly.
 */
public abstract class PluginUtils {
    public static Boolean debugFlag;
    public static Context appContext;

    /**
     * Formatting happens only when Log.DEBUG is enabled for the tag. The argument is declared as a
     * single Object, so the format always receives exactly one argument.
     */
    public static void logDebugFormatted(String tag, String format, Object arguments) {
        // The tag is truncated before the isLoggable check so that the check and Log.d both see
        // the same tag.
        String logTag = truncateLogTag(tag);
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arguments));
        }
    }

    /**
     * Deletes the file, or the directory once all its children are deleted. Returns false when a
     * directory's contents cannot be listed or any deletion fails.
     */
    public static boolean deleteRecursively(File directory) {
        if (directory.isDirectory()) {
            File[] contents = directory.listFiles();
            // listFiles returns null on an I/O error, and the method then gives up without
            // deleting anything in this directory.
            if (contents == null) {
                return false;
            }
            boolean allDeleted = true;
            for (File child : contents) {
                // The recursive call is evaluated first, so every child is attempted even after an
                // earlier one failed; the flag can only move from true to false.
                if (!deleteRecursively(child) || !allDeleted) {
                    allDeleted = false;
                }
            }
            // The directory itself is deleted only when every child is gone, because File.delete
            // fails on a non-empty directory.
            return allDeleted && directory.delete();
        }
        return directory.delete();
    }

    public static void logErrorWithTag(String tag, String message, Exception exception) {
        String logTag = truncateLogTag(tag);
        // Like the debug variant, this goes through truncateLogTag, so short-tag limits apply on
        // old releases.
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, message, exception);
        }
    }

    public static final Object runWithContext(SuspendTransform suspendTransform, TransactionScope transactionScope, CoroutineContinuation coroutineContinuation) {
        // Wraps the transaction scope with a null second argument and hands it to update with the
        // caller's continuation; whatever update returns is passed back unchanged, including a
        // suspension marker if it suspends.
        return suspendTransform.update(new ContinuationWrapper(transactionScope, null), coroutineContinuation);
    }

    /**
     * Builds the escaped text of a byte string the way a quoted literal would be written: quote,
     * apostrophe and backslash get a backslash, the seven named control bytes get their letter
     * escapes, printable ASCII is copied, and anything else becomes a backslash and three octal
     * digits.
     */
    public static String escapeProtoString(ByteString bytes) {
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            // byteAt yields a signed byte, so bytes 0x80 to 0xFF arrive as -128 to -1 and reach
            // the octal branch through the value < ' ' test.
            int value = bytes.byteAt(i);
            if (value == '\"') {
                sb.append("\\\"");
            } else if (value == '\'') {
                sb.append("\\'");
            } else if (value != '\\') {
                switch (value) {
                    case 7:
                        sb.append("\\a");
                        break;
                    case '\b':
                        sb.append("\\b");
                        break;
                    case '\t':
                        sb.append("\\t");
                        break;
                    case '\n':
                        sb.append("\\n");
                        break;
                    case 11:
                        sb.append("\\v");
                        break;
                    case '\f':
                        sb.append("\\f");
                        break;
                    case '\r':
                        sb.append("\\r");
                        break;
                    default:
                        // Non-printable bytes are written as three-digit octal escapes
                        if (value < ' ' || value > '~') {
                            sb.append('\\');
                            // Worked example: byte 0xC8 arrives as -56; (value >>> 6) & 3 is 3,
                            // (value >>> 3) & 7 is 1 and value & 7 is 0, giving \310, the octal
                            // form of 200. Byte 0x01 becomes \001.
                            sb.append((char) (((value >>> 6) & 3) + '0'));
                            sb.append((char) (((value >>> 3) & 7) + '0'));
                            value = (value & 7) + '0';
                        }
                        // Reached with the original byte for printable characters 0x20 to 0x7E, or
                        // with the last octal digit for escaped ones.
                        sb.append((char) value);
                        continue;
                }
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }

    public static String truncateLogTag(String tag) {
        // Before Android O, Log.isLoggable throws IllegalArgumentException for tags longer than 23
        // characters. The 9-character prefix leaves 14 characters of the caller's tag, so
        // "ExampleSchedulerTag" becomes "TRuntime.ExampleSchedul".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String tagWithPrefix = "TRuntime.".concat(tag);
            if (tagWithPrefix.length() > 23) {
                return tagWithPrefix.substring(0, 23);
            } else {
                return tagWithPrefix;
            }
        }
        // From O on the length limit no longer applies, so the full prefixed tag is used.
        return "TRuntime.".concat(tag);
    }

    public static TextMetricsParams buildTextLayoutParams(TextView textView) {
        // On P and later the platform already exposes the view's text metrics parameters, so no
        // heuristic is rebuilt here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new TextMetricsParams(TextViewCompatApi.getTextMetricsParams(textView));
        }
        // A new TextPaint copied from the view's paint, so the parameters do not share the view's
        // live paint object.
        TextPaint textPaint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic fallbackHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = TextViewMetrics.getBreakStrategy(textView);
        int hyphenationFrequency = TextViewMetrics.getHyphenationFrequency(textView);
        TextDirectionHeuristic textDirHeuristic;
        // Password fields always measure left-to-right, whatever the view's text or layout
        // direction.
        if (!(textView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
            // Phone fields take their direction from the locale's first digit instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                    || (textView.getInputType() & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_PHONE) {
                boolean isLayoutRtl = textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                // Any other text direction falls back to first-strong, with RTL as the default
                // when the layout is right-to-left.
                int textDirection = textView.getTextDirection();
                // Each explicit View text direction maps to its matching heuristic: ANY_RTL to
                // ANYRTL_LTR, LTR to LTR, RTL to RTL, LOCALE to LOCALE and the two first-strong
                // values to their first-strong heuristics.
                if (textDirection != View.TEXT_DIRECTION_ANY_RTL) {
                    if (textDirection != View.TEXT_DIRECTION_LTR) {
                        if (textDirection != View.TEXT_DIRECTION_RTL) {
                            if (textDirection != View.TEXT_DIRECTION_LOCALE) {
                                if (textDirection != View.TEXT_DIRECTION_FIRST_STRONG_LTR) {
                                    if (textDirection != View.TEXT_DIRECTION_FIRST_STRONG_RTL) {
                                        if (isLayoutRtl) {
                                            fallbackHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                                        }
                                        textDirHeuristic = fallbackHeuristic;
                                    } else {
                                        textDirHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                                    }
                                } else {
                                    textDirHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                                }
                            } else {
                                textDirHeuristic = TextDirectionHeuristics.LOCALE;
                            }
                        } else {
                            textDirHeuristic = TextDirectionHeuristics.RTL;
                        }
                    } else {
                        textDirHeuristic = TextDirectionHeuristics.LTR;
                    }
                } else {
                    textDirHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                }
            } else {
                byte directionality = Character.getDirectionality(TextViewCompatApi.getDigitStrings(TextLocaleAccess.getDecimalFormatSymbols(textView.getTextLocale()))[0].codePointAt(0));
                if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                        || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                    textDirHeuristic = TextDirectionHeuristics.RTL;
                } else {
                    textDirHeuristic = TextDirectionHeuristics.LTR;
                }
            }
        } else {
            textDirHeuristic = TextDirectionHeuristics.LTR;
        }
        // The paint, chosen direction heuristic, break strategy and hyphenation frequency together
        // form the parameters used before P.
        return new TextMetricsParams(textPaint, textDirHeuristic, breakStrategy, hyphenationFrequency);
    }

    // True unless the byte is a UTF-8 continuation byte
    public static boolean isAsciiOrLeadByte(byte b) {
        // Worked values: 0x41 is 65 and passes; 0x80 is -128 and 0xBF is -65, both continuation
        // bytes that fail; 0xC3 is -61 and passes as a lead byte.
        return b > -65;
    }

    public static int computeStartOffset(RecyclerState recyclerState, OrientationHelper orientationHelper, View startChild, View endChild, LayoutStateHolder layoutStateHolder, boolean smoothScrollbarEnabled) {
        // With no laid-out children, no items, or either edge child missing, there is nothing to
        // measure and the offset is 0.
        if (layoutStateHolder.childCount() == 0 || recyclerState.itemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            ((LayoutParamsHolder) startChild.getLayoutParams()).getClass();
            throw null;
        }
        // The extent runs from the start child's decorated start to the end child's decorated end
        // and is capped by the visible space; for example start 10, end 900 and total space 800
        // give min(800, 890) = 800.
        int extent = orientationHelper.decoratedEnd(endChild) - orientationHelper.decoratedStart(startChild);
        return Math.min(orientationHelper.totalSpace(), extent);
    }

    public static int computeEndOffset(RecyclerState recyclerState, OrientationHelper orientationHelper, View startChild, View endChild, LayoutStateHolder layoutStateHolder, boolean smoothScrollbarEnabled) {
        // Same early return as computeStartOffset: empty layout, empty adapter or a missing edge
        // child gives 0.
        if (layoutStateHolder.childCount() == 0 || recyclerState.itemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (smoothScrollbarEnabled) {
            orientationHelper.decoratedEnd(endChild);
            orientationHelper.decoratedStart(startChild);
            ((LayoutParamsHolder) startChild.getLayoutParams()).getClass();
            throw null;
        }
        // Without smooth scrolling the range is simply the adapter's item count, one unit per
        // item.
        return recyclerState.itemCount();
    }

    /**
     * The first start tag must be font-family, or require throws.
     */
    public static FontResult parseFontFamily(XmlResourceParser xmlResourceParser, Resources resources) throws IOException, XmlPullParserException {
        int nextToken;
        // Advances past the prolog, comments and text to the first start tag; if the document ends
        // first, the check below throws.
        do {
            nextToken = xmlResourceParser.next();
            if (nextToken == XmlPullParser.START_TAG) {
                break;
            }
        } while (nextToken != XmlPullParser.END_DOCUMENT);
        if (nextToken != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        // require throws XmlPullParserException unless the current event is a start tag named
        // font-family.
        xmlResourceParser.require(XmlPullParser.START_TAG, null, "font-family");
        if (xmlResourceParser.getName().equals("font-family")) {
            TypedArray familyAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), FontStyleables.fontFamilyAttrs);
            String providerAuthority = familyAttributes.getString(R.styleable.FontFamily_fontProviderAuthority);
            String providerPackage = familyAttributes.getString(R.styleable.FontFamily_fontProviderPackage);
            String query = familyAttributes.getString(R.styleable.FontFamily_fontProviderQuery);
            int certificatesId = familyAttributes.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
            // When the attributes are absent, fetch strategy defaults to 1 and fetch timeout to
            // 500.
            int fetchStrategy = familyAttributes.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
            int fetchTimeout = familyAttributes.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
            String systemFontFamily = familyAttributes.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);
            // All values are read before recycle, since a TypedArray must not be read after it is
            // recycled.
            familyAttributes.recycle();
            // A provider-backed family needs all three of authority, package and query; if any is
            // missing, the element's font children are read instead.
            if (providerAuthority != null && providerPackage != null && query != null) {
                while (xmlResourceParser.next() != XmlPullParser.END_TAG) {
                    skipSubtree(xmlResourceParser);
                }
                // The certificate resource is decoded into lists of byte arrays; a certificatesId
                // of 0 yields an empty list.
                return new FontFamilyBuilder(new FontRequest(providerAuthority, providerPackage, query, loadBase64ArrayResource(resources, certificatesId)), fetchStrategy, fetchTimeout, systemFontFamily);
            }
            List<FontEntry> fonts = new ArrayList<>();
            // Each child element is consumed whole, either by the inner loop or by skipSubtree, so
            // the next END_TAG seen here is the one closing font-family.
            while (xmlResourceParser.next() != XmlPullParser.END_TAG) {
                if (xmlResourceParser.getEventType() == XmlPullParser.START_TAG) {
                    if (xmlResourceParser.getName().equals("font")) {
                        TypedArray fontAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), FontStyleables.fontAttrs);
                        int weightAttr = R.styleable.FontFamilyFont_fontWeight;
                        // Each font attribute is read from the app's attribute when it has a
                        // value, falling back to the android: one. Weight defaults to 400 and
                        // italic only when the value is exactly 1.
                        if (!fontAttributes.hasValue(R.styleable.FontFamilyFont_fontWeight)) {
                            weightAttr = R.styleable.FontFamilyFont_android_fontWeight;
                        }
                        // For example fontWeight="700" gives 700, and a font with neither weight
                        // attribute gets 400; fontStyle 1 sets italic, while 0 or absent leaves it
                        // upright.
                        int weight = fontAttributes.getInt(weightAttr, 400);
                        boolean italic = 1 == fontAttributes.getInt(fontAttributes.hasValue(R.styleable.FontFamilyFont_fontStyle)
                                ? R.styleable.FontFamilyFont_fontStyle : R.styleable.FontFamilyFont_android_fontStyle, 0);
                        int ttcIndexAttr = R.styleable.FontFamilyFont_ttcIndex;
                        if (!fontAttributes.hasValue(R.styleable.FontFamilyFont_ttcIndex)) {
                            ttcIndexAttr = R.styleable.FontFamilyFont_android_ttcIndex;
                        }
                        int variationSettingsAttr = R.styleable.FontFamilyFont_fontVariationSettings;
                        if (!fontAttributes.hasValue(R.styleable.FontFamilyFont_fontVariationSettings)) {
                            variationSettingsAttr = R.styleable.FontFamilyFont_android_fontVariationSettings;
                        }
                        String variationSettings = fontAttributes.getString(variationSettingsAttr);
                        int ttcIndex = fontAttributes.getInt(ttcIndexAttr, 0);
                        int fontAttr = fontAttributes.hasValue(R.styleable.FontFamilyFont_font)
                                ? R.styleable.FontFamilyFont_font : R.styleable.FontFamilyFont_android_font;
                        int resourceId = fontAttributes.getResourceId(fontAttr, 0);
                        // The same attribute supplies both the resource id and its string form, so
                        // a font may be identified by either.
                        String fileName = fontAttributes.getString(fontAttr);
                        fontAttributes.recycle();
                        // The font element's own children are skipped up to its end tag, so the
                        // outer loop resumes at the next sibling.
                        while (xmlResourceParser.next() != XmlPullParser.END_TAG) {
                            skipSubtree(xmlResourceParser);
                        }
                        fonts.add(new FontEntry(weight, ttcIndex, resourceId, fileName, variationSettings, italic));
                    } else {
                        skipSubtree(xmlResourceParser);
                    }
                }
            }
            // A family with no font children yields null rather than an empty result.
            if (fonts.isEmpty()) {
                return null;
            }
            return new FontFamilyResult(fonts.toArray(new FontEntry[0]));
        }
        skipSubtree(xmlResourceParser);
        return null;
    }

    public static Long toLongOrNull(Object obj) {
        // Integer 5 becomes 5L and a Long is returned as is; Short, Double, String and null all
        // give null.
        if (obj instanceof Integer) {
            return Long.valueOf(((Integer) obj).longValue());
        }
        if (obj instanceof Long) {
            return (Long) obj;
        }
        return null;
    }

    public static PreferencesDataStore preferencesDataStore(
            String name,
            DataMigration migrations,
            CorruptionHandler corruptionHandler,
            int mask
    ) {
        // Bit 2 of mask drops the migrations argument and bit 4 replaces the handler with
        // DataStoreFactory.defaultMigrations; other bits have no effect.
        UnaryFunction produceMigrations = corruptionHandler;
        if ((mask & 2) != 0) {
            migrations = null;
        }
        if ((mask & 4) != 0) {
            produceMigrations = DataStoreFactory.defaultMigrations;
        }

        // The scope's context starts from the io dispatcher.
        CoroutineContext scopeContext = DispatcherBase.io;

        ContextElement emptyCtx = new EmptyContext(null);
        if (emptyCtx != CoroutineDefaults.instance) {
            // fold merges each element of the empty context into the dispatcher context using the
            // combine operation from CoroutineFold.
            scopeContext = emptyCtx.fold(scopeContext, CoroutineFold.combine);
        }

        // Adds a job to the context unless it already holds one
        ScopeHolder composedScope = new ScopeHolder(
                scopeContext.get(JobKey.key) == null
                        ? scopeContext.plus(new JobElement(null))
                        : scopeContext);

        // The checks run after the mask has been applied, so a null handler is accepted when bit 4
        // supplies the default instead.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(produceMigrations, "produceMigrations");

        return new PreferencesDataStore(
                name,
                migrations,
                produceMigrations,
                composedScope
        );
    }

    public static List<List<byte[]>> loadBase64ArrayResource(Resources resources, int resourceId) {
        if (resourceId == 0) {
            // An id of 0 means no certificates are given, and obtainTypedArray is not called for
            // it.
            return Collections.emptyList();
        }
        // The finally block recycles the array on every exit, including the early empty return and
        // a Base64 decoding exception.
        TypedArray obtainTypedArray = resources.obtainTypedArray(resourceId);
        try {
            if (obtainTypedArray.length() == 0) {
                return Collections.emptyList();
            }
            List<List<byte[]>> arrays = new ArrayList<>();
            // When the first entry is a reference, every entry is treated as a reference to its
            // own string array, producing one list per entry. Entries whose id is 0 are skipped.
            // Otherwise the array itself is one list.
            if (FontAttributes.readType(obtainTypedArray, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < obtainTypedArray.length(); i++) {
                    // getResourceId returns the default 0 when an entry holds no reference, and
                    // such entries are skipped below.
                    int arrayId = obtainTypedArray.getResourceId(i, 0);
                    if (arrayId != 0) {
                        List<byte[]> array = new ArrayList<>();
                        for (String item : resources.getStringArray(arrayId)) {
                            // A malformed string throws IllegalArgumentException out of this
                            // method.
                            array.add(Base64.decode(item, Base64.DEFAULT));
                        }
                        arrays.add(array);
                    }
                }
            } else {
                List<byte[]> array = new ArrayList<>();
                // In the non-reference case the given id itself names a string array of Base64
                // values, decoded into one list.
                for (String item : resources.getStringArray(resourceId)) {
                    array.add(Base64.decode(item, Base64.DEFAULT));
                }
                arrays.add(array);
            }
            return arrays;
        } finally {
            obtainTypedArray.recycle();
        }
    }

    public static void setFirstBaselineTopPadding(TextView textView, int spacingPx) {
        // A negative spacing throws IllegalArgumentException before anything is changed.
        if (spacingPx >= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On P and later the platform method sets this height directly.
                TextViewCompatApi.setFirstBaselineToTopHeight(textView, spacingPx);
                return;
            }
            Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
            // Android font metrics give top and ascent as negative values above the baseline; with
            // font padding included the taller top value is used.
            int ascent = textView.getIncludeFontPadding()
                    ? fontMetricsInt.top
                    : fontMetricsInt.ascent;
            // Example: spacing 40 and ascent -30 give a top padding of 10, so the first baseline
            // lands 40 px below the top edge.
            if (spacingPx > Math.abs(ascent)) {
                textView.setPadding(textView.getPaddingLeft(), spacingPx + ascent, textView.getPaddingRight(), textView.getPaddingBottom());
                return;
            }
            // When the requested spacing is not larger than the ascent, padding is left as it is,
            // since it cannot be reduced below zero this way.
            return;
        }
        throw new IllegalArgumentException();
    }

    public static void setLastBaselineBottomPadding(TextView textView, int spacingPx) {
        if (spacingPx >= 0) {
            Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
            // Bottom and descent are positive values below the baseline; font padding selects the
            // larger bottom value.
            int descent = textView.getIncludeFontPadding()
                    ? fontMetricsInt.bottom
                    : fontMetricsInt.descent;
            if (spacingPx > Math.abs(descent)) {
                // Example: spacing 20 and descent 8 give a bottom padding of 12, placing the last
                // baseline 20 px above the bottom edge.
                textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), spacingPx - descent);
                return;
            }
            return;
        }
        throw new IllegalArgumentException();
    }

    public static void setTooltip(View view, CharSequence tooltipText) {
        // From O the view shows tooltips itself, so the popup handling below is only used on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setTooltipText(tooltipText);
            return;
        }
        TooltipPopup pendingPopup = TooltipPopup.pending;
        // Clears the shared pending popup only when it belongs to this view; a pending popup for
        // another view is left alone.
        if (pendingPopup != null && pendingPopup.anchor == view) {
            TooltipPopup.setPending(null);
        }
        if (TextUtils.isEmpty(tooltipText)) {
            // TextUtils.isEmpty treats null as empty, so null text removes the tooltip too: the
            // active popup is hidden only if anchored on this view, and the long-click and hover
            // handlers are cleared.
            TooltipPopup activePopup = TooltipPopup.active;
            if (activePopup != null && activePopup.anchor == view) {
                activePopup.hide();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        // The new popup object is not stored here.
        new TooltipPopup(view, tooltipText);
    }

    public static void setUpInstanceManagerApi(BinaryMessenger binaryMessenger, InstanceManagerApi instanceManagerApi) {
        // Both channels take their codec from the shared PigeonCodec.codec through get().
        MessageCodec<StandardCodec> messageCodec = PigeonCodec.codec;
        BasicMessageChannel basicMessageChannel;
        BasicMessageChannel basicMessageChannel2;
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        basicMessageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference", messageCodec.get(), null);
        // A null api leaves the channel with no handler, which unregisters any earlier one under
        // that name.
        if (instanceManagerApi != null) {
            // The integer picks the call: 0 for removeStrongReference and 1 for clear.
            basicMessageChannel.setMessageHandler(new InstanceManagerHandler(instanceManagerApi, 0));
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        basicMessageChannel2 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.clear", messageCodec.get(), null);
        if (instanceManagerApi != null) {
            basicMessageChannel2.setMessageHandler(new InstanceManagerHandler(instanceManagerApi, 1));
        } else {
            basicMessageChannel2.setMessageHandler(null);
        }
    }

    public static void setUpHttpAuthHandlerApi(BinaryMessenger binaryMessenger, HttpAuthHandlerMessage httpAuthHandlerMessage) {
        MessageCodecInterface messageCodec;
        AuthHandlerHolder authHandlerHolder;
        BasicMessageChannel basicMessageChannel;
        BasicMessageChannel basicMessageChannel2;
        BasicMessageChannel basicMessageChannel3;
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        // The codec comes from the message's holder when both exist, otherwise from a new
        // StandardCodec(1); the same codec serves all three channels.
        if (httpAuthHandlerMessage != null && (authHandlerHolder = httpAuthHandlerMessage.holder) != null) {
            messageCodec = authHandlerHolder.getCodec();
        } else {
            messageCodec = new StandardCodec(1);
        }
        basicMessageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.useHttpAuthUsernamePassword", messageCodec, null);
        // Handler index 0 serves useHttpAuthUsernamePassword, 1 cancel and 2 proceed; a null
        // message unregisters all three channels.
        if (httpAuthHandlerMessage != null) {
            basicMessageChannel.setMessageHandler(new HttpAuthHandlerApi(httpAuthHandlerMessage, 0));
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        basicMessageChannel2 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.cancel", messageCodec, null);
        if (httpAuthHandlerMessage != null) {
            basicMessageChannel2.setMessageHandler(new HttpAuthHandlerApi(httpAuthHandlerMessage, 1));
        } else {
            basicMessageChannel2.setMessageHandler(null);
        }
        basicMessageChannel3 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.proceed", messageCodec, null);
        if (httpAuthHandlerMessage != null) {
            basicMessageChannel3.setMessageHandler(new HttpAuthHandlerApi(httpAuthHandlerMessage, 2));
        } else {
            basicMessageChannel3.setMessageHandler(null);
        }
    }

    public static void setUpWebSettingsApi(BinaryMessenger binaryMessenger, WebSettingsMessage webSettingsMessage) {
        MessageCodecInterface messageCodec;
        AuthHandlerHolder authHandlerHolder;
        BasicMessageChannel basicMessageChannel;
        BasicMessageChannel basicMessageChannel2;
        BasicMessageChannel basicMessageChannel3;
        BasicMessageChannel basicMessageChannel4;
        BasicMessageChannel basicMessageChannel5;
        BasicMessageChannel basicMessageChannel6;
        BasicMessageChannel basicMessageChannel7;
        BasicMessageChannel basicMessageChannel8;
        BasicMessageChannel basicMessageChannel9;
        BasicMessageChannel basicMessageChannel10;
        BasicMessageChannel basicMessageChannel11;
        BasicMessageChannel basicMessageChannel12;
        BasicMessageChannel basicMessageChannel13;
        BasicMessageChannel basicMessageChannel14;
        BasicMessageChannel basicMessageChannel15;
        BasicMessageChannel basicMessageChannel16;
        BasicMessageChannel basicMessageChannel17;
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        // The codec is chosen as in setUpHttpAuthHandlerApi: from the message's holder when
        // present, otherwise a new StandardCodec(1).
        if (webSettingsMessage != null && (authHandlerHolder = webSettingsMessage.holder) != null) {
            messageCodec = authHandlerHolder.getCodec();
        } else {
            messageCodec = new StandardCodec(1);
        }
        // Each of the 17 channels uses one of the indices 0 to 16 exactly once, but not in
        // registration order (setDomStorageEnabled is 0, setJavaScriptCanOpenWindowsAutomatically
        // 8, setBuiltInZoomControls 1); a channel name and its index must stay paired when
        // channels are added or reordered.
        basicMessageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setDomStorageEnabled", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 0));
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        basicMessageChannel2 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setJavaScriptCanOpenWindowsAutomatically", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel2.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 8));
        } else {
            basicMessageChannel2.setMessageHandler(null);
        }
        basicMessageChannel3 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setSupportMultipleWindows", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel3.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 9));
        } else {
            basicMessageChannel3.setMessageHandler(null);
        }
        basicMessageChannel4 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setJavaScriptEnabled", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel4.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 10));
        } else {
            basicMessageChannel4.setMessageHandler(null);
        }
        basicMessageChannel5 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setUserAgentString", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel5.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 11));
        } else {
            basicMessageChannel5.setMessageHandler(null);
        }
        basicMessageChannel6 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setMediaPlaybackRequiresUserGesture", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel6.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 12));
        } else {
            basicMessageChannel6.setMessageHandler(null);
        }
        basicMessageChannel7 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setSupportZoom", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel7.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 13));
        } else {
            basicMessageChannel7.setMessageHandler(null);
        }
        basicMessageChannel8 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setLoadWithOverviewMode", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel8.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 14));
        } else {
            basicMessageChannel8.setMessageHandler(null);
        }
        basicMessageChannel9 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setUseWideViewPort", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel9.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 15));
        } else {
            basicMessageChannel9.setMessageHandler(null);
        }
        basicMessageChannel10 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setDisplayZoomControls", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel10.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 16));
        } else {
            basicMessageChannel10.setMessageHandler(null);
        }
        basicMessageChannel11 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setBuiltInZoomControls", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel11.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 1));
        } else {
            basicMessageChannel11.setMessageHandler(null);
        }
        basicMessageChannel12 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setAllowFileAccess", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel12.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 2));
        } else {
            basicMessageChannel12.setMessageHandler(null);
        }
        basicMessageChannel13 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setAllowContentAccess", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel13.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 3));
        } else {
            basicMessageChannel13.setMessageHandler(null);
        }
        basicMessageChannel14 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setGeolocationEnabled", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel14.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 4));
        } else {
            basicMessageChannel14.setMessageHandler(null);
        }
        basicMessageChannel15 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setTextZoom", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel15.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 5));
        } else {
            basicMessageChannel15.setMessageHandler(null);
        }
        // getUserAgentString is the only channel here that reads a value rather than setting one,
        // yet it is wired the same way with index 6.
        basicMessageChannel16 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.getUserAgentString", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel16.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 6));
        } else {
            basicMessageChannel16.setMessageHandler(null);
        }
        basicMessageChannel17 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebSettings.setMixedContentMode", messageCodec, null);
        if (webSettingsMessage != null) {
            basicMessageChannel17.setMessageHandler(new WebSettingsHandler(webSettingsMessage, 7));
        } else {
            basicMessageChannel17.setMessageHandler(null);
        }
    }

    // Skips the current element together with all of its children
    public static void skipSubtree(XmlResourceParser xmlResourceParser) throws IOException, XmlPullParserException {
        // Expects the parser to be on a start tag, counted as depth 1. For <a><b/></a> read from
        // <a>: <b> raises depth to 2, </b> drops it to 1, </a> to 0, and the parser stops on that
        // end tag.
        int depth = 1;
        while (depth > 0) {
            int next = xmlResourceParser.next();
            if (next == XmlPullParser.START_TAG) {
                depth++;
            } else if (next == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        // Wrapping applies only on API 26 and 27, and a callback that is already wrapped is
        // returned as is rather than wrapped twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                && !(callback instanceof ActionModeCallbackWrapper)) {
            // A null callback stays null; on every other release the callback is returned
            // unchanged.
            if (callback != null) {
                return new ActionModeCallbackWrapper(callback, textView);
            }
            return null;
        }
        return callback;
    }

    /**
     * Reads exactly eight bytes starting at offset, so offset + 8 must not exceed the array length.
     * For bytes 01 02 03 04 05 06 07 08, big-endian gives 0x0102030405060708 and any other order
     * gives 0x0807060504030201.
     */
    public static long readLongFromBytes(byte[] bytes, int offset, ByteOrder byteOrder) {
        long value = 0;
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            for (int index = offset; index < offset + 8; index++) {
                // The & 255 stops sign extension: byte 0x80 would otherwise OR in
                // 0xFFFFFFFFFFFFFF80 and set every higher bit.
                value = (value << 8) | (bytes[index] & 255);
            }
        } else {
            // For the non-big-endian case bytes are taken from the last one down, so the byte at
            // offset ends up lowest.
            for (int index = (offset + 8) - 1; index >= offset; index--) {
                value = (value << 8) | (bytes[index] & 255);
            }
        }
        return value;
    }

    /**
     * Returns the previous value of the first field whose type is exactly type and stores value in
     * it. If no field matches, nothing is set and null is returned. Any failure is logged and also
     * returns null.
     */
    public static Object swapViewField(View view, Class type, Object value) {
        try {
            // The old value is read before replacement; the field is then looked up again with the
            // same type-based search, so both steps find the same field.
            Object previous = getFieldValueByType(type, view);
            Field field = findFieldByType(type, view);
            if (field != null) {
                field.setAccessible(true);
                try {
                    field.set(view, value);
                } catch (IllegalAccessException e) {
                    // The wrapped exception is caught by the outer handler below, so a failed set
                    // is logged and returns null instead of the previous value.
                    throw new RuntimeException(e);
                }
            }
            return previous;
        } catch (Exception e) {
            // Logged through logErrorTagged, so the tag gets the "BF/" prefix.
            logErrorTagged("Reflection", "While instrumenting:", e);
            return null;
        }
    }

    public static String readFileAsString(File file) throws FileNotFoundException {
        // The builder is sized from the file length cast to int, a capacity hint only.
        StringBuilder sb = new StringBuilder((int) file.length());
        // FileReader decodes with the platform default charset; closing the Scanner also closes
        // the reader chain.
        Scanner scanner = new Scanner(new BufferedReader(new FileReader(file)));
        try {
            while (scanner.hasNextLine()) {
                // Lines are appended without their terminators, so a file holding "a\nb" yields
                // "ab".
                sb.append(scanner.nextLine());
            }
            return sb.toString();
        } finally {
            scanner.close();
        }
    }

    public static String buildKeyValueJson(String applicationKey, String deviceId, ZipLibraryResult zipLibraryResult) {
        try {
            // The NullPointerException from checkNotNull is not caught here, so a missing key or
            // id reaches the caller; only a JSONException yields null.
            checkNotNull(applicationKey, "applicationKey == null");
            checkNotNull(deviceId, "deviceId == null");
            checkNotNull(zipLibraryResult.key, "key == null");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("app_key", applicationKey);
            jSONObject.put("device_id", deviceId);
            jSONObject.put("key", zipLibraryResult.key);
            // org.json's put with a null value removes the mapping, so a null value leaves no
            // "value" key in the output.
            jSONObject.put("value", zipLibraryResult.value);
            return jSONObject.toString();
        } catch (JSONException e) {
            logThrowable(e);
            return null;
        }
    }

    public static String buildSessionJson(SessionData sessionData, Boolean willResend) {
        // The time is formatted with the shared date format from DateFormats before the required
        // fields are checked.
        String format = DateFormats.getDateFormat().format(sessionData.time);
        String sdkType = sessionData.sdkType;
        String timezone = sessionData.timezone;
        String language = sessionData.language;
        String osVersion = sessionData.osVersion;
        ApplicationVersion applicationVersion = sessionData.applicationVersion;
        DeviceInfo device = sessionData.device;
        String sessionIdentifier = sessionData.sessionIdentifier;

        try {
            // Each required field is checked in turn and the first null one throws
            // NullPointerException out of the method with its message.
            checkNotNull(device, "session.getDevice() == null");
            checkNotNull(applicationVersion, "session.getApplicationVersion() == null");
            checkNotNull(sessionData.time, "session.getTime() == null");
            checkNotNull(osVersion, "session.getOsVersion() == null");
            checkNotNull(language, "session.getLanguage() == null");
            checkNotNull(timezone, "session.getTimezone() == null");
            checkNotNull(sdkType, "session.getSdkType() == null");
            checkNotNull(sessionIdentifier, "session.getSessionIdentifier() == null");
            JSONObject jSONObject = new JSONObject();

            jSONObject.put("device", buildDeviceJson(device));
            jSONObject.put("app_version", buildAppVersionJson(applicationVersion));
            // Battery, memory, os and orientation values are written without null checks.
            jSONObject.put("battery_level", sessionData.batteryLevel);
            jSONObject.put("ram_free", sessionData.ramFree);
            jSONObject.put("time", format);
            jSONObject.put("os", sessionData.os);
            jSONObject.put("os_version", osVersion);
            jSONObject.put("language", language);
            jSONObject.put("timezone", timezone);
            jSONObject.put("ram_total", sessionData.ramTotal);
            jSONObject.put("ram_used", sessionData.ramUsed);
            jSONObject.put("orientation", sessionData.orientation);
            jSONObject.put("sdk_type", sdkType);
            jSONObject.put("session_uid", sessionIdentifier);

            // willResend is unboxed, so it must not be null; only true adds the key, and false
            // leaves it absent rather than writing false.
            if (willResend) {
                jSONObject.put("will_resend", true);
            }
            return jSONObject.toString();

        } catch (JSONException e) {
            logThrowable(e);
            return null;
        }
    }

    public static String buildLogsJson(SessionData sessionData, List<LogEntry> logs) {
        try {
            // A null list throws NullPointerException out of the method; an empty one produces
            // "logs": [].
            checkNotNull(logs, "logs == null");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("session_id", sessionData.sessionId);
            JSONArray jSONArray = new JSONArray();

            for (LogEntry entry : logs) {
                JSONObject logJson = new JSONObject();

                // Each entry is written under short keys, for example "l" for the line, "ll" for
                // the level and "thn" for the thread name.
                logJson.put("l", entry.line);
                logJson.put("ll", entry.level);
                logJson.put("at", entry.at);
                logJson.put("x", DateFormats.getDateFormat().format(entry.time));
                logJson.put("tg", entry.tag);
                logJson.put("m", entry.method);
                logJson.put("f", entry.file);
                logJson.put("t", entry.text);
                logJson.put("thn", entry.threadName);
                logJson.put("th", entry.thread);

                // The session JSON is rebuilt and reparsed for every entry, so each log object
                // carries its own full copy of the session.
                JSONObject sessionJson = new JSONObject(buildSessionJson(sessionData, Boolean.FALSE));
                logJson.put("session", sessionJson);
                jSONArray.put(logJson);
            }
            jSONObject.put("logs", jSONArray);
            return jSONObject.toString();

        } catch (JSONException e) {
            logThrowable(e);
            return null;
        }
    }

    public static String buildEventJson(EventData eventData, SessionData sessionData) {
        try {
            checkNotNull(eventData.application, "Application == null");

            checkNotNull(eventData.sessionId, "sessionId == null");
            JSONObject jSONObject = new JSONObject();

            UUID uuid = eventData.uid;
            // putOpt ignores a null value, so an event without a UUID has no "uid" key.
            jSONObject.putOpt("uid", uuid != null ? uuid.toString() : null);
            jSONObject.put("title", eventData.title);
            jSONObject.put("text", eventData.text);
            jSONObject.put("session_id", eventData.sessionId);
            JSONObject appJson = null;

            try {
                // Errors building the app object are contained in this inner try, so a JSON
                // failure there leaves appJson null while the rest of the event is still built.
                ApplicationInfo2 application = eventData.application;

                checkNotNull(application, "application == null");
                checkNotNull(application.getKey(), "application.getKey()");

                JSONObject keyJson = new JSONObject();
                keyJson.put("key", application.getKey());

                appJson = keyJson;
            } catch (JSONException e) {
                logThrowable(e);
            }

            // When appJson is null, put removes the mapping, so the output has no "app" key.
            jSONObject.put("app", appJson);
            jSONObject.putOpt("type", eventData.type);
            jSONObject.putOpt("raw", eventData.raw);

            // The session is embedded the same way as in buildLogsJson, through a string round
            // trip with will_resend left out.
            JSONObject sessionJson = new JSONObject(buildSessionJson(sessionData, Boolean.FALSE));
            jSONObject.put("session", sessionJson);

            return jSONObject.toString();

        } catch (JSONException e) {
            logThrowable(e);
        }
        // Reached only after a JSONException has been logged.
        return null;
    }

    /**
     * Walks from the runtime class up through its superclasses, so a subclass field wins over an
     * inherited one. Matching uses type equality, so a field declared as a subtype or supertype of
     * type is not found.
     */
    public static Field findFieldByType(Class type, Object target) {
        // A null target throws NullPointerException; getDeclaredFields includes private and static
        // fields, so either kind can match.
        for (Class current = target.getClass(); current != null; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (field.getType().equals(type)) {
                    return field;
                }
            }
        }
        return null;
    }

    public static SdkSettings parseSdkSettings(String json) {
        try {
            SdkSettings sdkSettings = new SdkSettings();
            JSONObject jSONObject = new JSONObject(json);
            // getBoolean and getJSONObject throw JSONException when a key is missing or has the
            // wrong type, so a payload lacking any required key yields null.
            sdkSettings.loggerEnabled = jSONObject.getBoolean("logger_enabled");
            sdkSettings.crashesEnabled = jSONObject.getBoolean("crashes_enabled");
            JSONObject versionJson = jSONObject.getJSONObject("latest_sdk_version");
            if (versionJson != null) {
                sdkSettings.latestSdkVersion = new SdkVersion(versionJson.getInt("android"), versionJson.getInt("ios"));
            }
            // optJSONObject returns null when "error" is absent, and the error field of the
            // settings is then left unset.
            JSONObject errorJson = jSONObject.optJSONObject("error");
            if (errorJson != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.message = errorJson.getString("message");
                errorInfo.code = errorJson.getInt("code");
                sdkSettings.error = errorInfo;
            }
            return sdkSettings;
        } catch (JSONException e) {
            logThrowable(e);
            return null;
        }
    }

    public static JSONObject buildAppVersionJson(ApplicationVersion applicationVersion) {
        try {
            // Missing version fields throw NullPointerException out of the method, as in the other
            // builders.
            checkNotNull(applicationVersion, "applicationVersion == null");
            checkNotNull(applicationVersion.application, "applicationVersion.getApplication() == null");

            checkNotNull(applicationVersion.versionName, "applicationVersion.getVersionName() == null");
            checkNotNull(applicationVersion.versionCode, "applicationVersion.getVersionCode() == null");
            JSONObject versionJson = new JSONObject();

            ApplicationInfo2 application = applicationVersion.application;
            JSONObject appJson = null;

            try {
                // A JSON failure in this inner block only leaves appJson null; put then removes
                // "app", and version and build are still written.
                checkNotNull(application, "application == null");
                checkNotNull(application.getKey(), "application.getKey() == null");
                JSONObject keyJson = new JSONObject();
                keyJson.put("key", application.getKey());
                appJson = keyJson;
            } catch (JSONException e) {
                logThrowable(e);
            }
            versionJson.put("app", appJson);
            versionJson.put("version", applicationVersion.versionName);
            versionJson.put("build", applicationVersion.versionCode);
            return versionJson;
        } catch (JSONException e2) {
            logThrowable(e2);
            return null;
        }
    }

    /**
     * Produces the small device object embedded in session JSON: udid, name and device type only.
     */
    public static JSONObject buildDeviceJson(DeviceInfo deviceInfo) {
        try {
            checkNotNull(deviceInfo, "device == null");
            checkNotNull(deviceInfo.udid, "device.getUdid() == null");
            checkNotNull(deviceInfo.name, "device.getName() == null");
            checkNotNull(deviceInfo.deviceType, "device.getDeviceType() == null");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("udid", deviceInfo.udid);
            jSONObject.put("name", deviceInfo.name);
            jSONObject.put("device_type", deviceInfo.deviceType);
            return jSONObject;
        } catch (JSONException e) {
            logThrowable(e);
            return null;
        }
    }

    public static JSONObject buildDeviceMetadataJson(DeviceInfo deviceInfo, HashMap<String, ?> keyValues) {
        try {
            checkNotNull(deviceInfo, "device == null");
            checkNotNull(deviceInfo.udid, "udid == null");
            checkNotNull(deviceInfo.name, "name == null");
            checkNotNull(deviceInfo.osName, "osName == null");
            checkNotNull(deviceInfo.osVersion, "osVersion == null");
            checkNotNull(deviceInfo.version, "version == null");
            checkNotNull(deviceInfo.build, "build == null");
            checkNotNull(deviceInfo.language, "language == null");
            checkNotNull(deviceInfo.sdkType, "sdkType == null");
            checkNotNull(deviceInfo.timezone, "timezone == null");
            checkNotNull(deviceInfo.deviceType, "device_type == null");
            checkNotNull(deviceInfo.sdkVersion, "sdk_version == null");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("udid", deviceInfo.udid);
            jSONObject.put("name", deviceInfo.name);
            jSONObject.put("os", deviceInfo.osName);
            jSONObject.put("os_version", deviceInfo.osVersion);
            jSONObject.put("version", deviceInfo.version);
            jSONObject.put("build", deviceInfo.build);
            jSONObject.put("language", deviceInfo.language);
            jSONObject.put("sdk_type", deviceInfo.sdkType);
            jSONObject.put("timezone", deviceInfo.timezone);
            jSONObject.put("device_type", deviceInfo.deviceType);
            jSONObject.put("sdk_version", deviceInfo.sdkVersion);
            // Storage sizes and the test-lab flag are written without null checks.
            jSONObject.put("total_storage_size", deviceInfo.totalStorageSize);
            jSONObject.put("total_storage_available", deviceInfo.totalStorageAvailable);
            jSONObject.put("firebase_test_lab", deviceInfo.firebaseTestLab);
            // The caller's map is changed: the two special keys are removed from it and promoted
            // to the top level. For {"$android_id": "x", "plan": "pro"} the result holds
            // "$android_id": "x" plus "key_values": {"plan": "pro"}, and the caller's map keeps
            // only "plan".
            if (!keyValues.isEmpty()) {
                if (keyValues.containsKey("$android_id")) {
                    jSONObject.put("$android_id", keyValues.remove("$android_id"));
                }
                if (keyValues.containsKey("$package_id")) {
                    jSONObject.put("$package_id", keyValues.remove("$package_id"));
                }
                // The "key_values" object is added only when some entry remains after the two
                // special keys are taken out.
                if (!keyValues.isEmpty()) {
                    JSONObject keyValuesJson = new JSONObject();
                    for (Map.Entry<String, ?> entry : keyValues.entrySet()) {
                        keyValuesJson.put(entry.getKey(), entry.getValue());
                    }
                    jSONObject.put("key_values", keyValuesJson);
                }
            }
            return jSONObject;
        } catch (JSONException e) {
            logThrowable(e);
            return null;
        }
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            // Callers catch only JSONException, so this exception escapes the JSON builders to
            // their callers.
            throw new NullPointerException(str);
        }
    }

    public static void logDebugMessage(String tag, String message) {
        // Unlike logDebugFormatted, this neither checks isLoggable nor truncates the tag.
        Log.d("BF/" + tag, message);
    }

    public static void logErrorTagged(String tag, String message, Throwable throwable) {
        Log.e("BF/".concat(tag), message, throwable);
    }

    public static void logThrowable(Throwable th) {
        // The whole stack trace is logged as the message text under one fixed tag.
        Log.e("BF/Exception", Log.getStackTraceString(th));
    }

    public static boolean deleteDirectoryWithCallback(File file, SizeCounter sizeCounter) {
        File[] listFiles = file.listFiles();
        boolean deleted = true;
        for (File child : listFiles) {
            if (child.isDirectory()) {
                deleted = deleteDirectoryWithCallback(child, sizeCounter);
            } else {
                // The length is read before deletion, since a deleted file reports 0, and it is
                // subtracted only when the delete succeeds.
                long length = child.length();
                deleted = child.delete();
                if (deleted) {
                    sizeCounter.subtractBytes(length);
                }
            }
        }
        if (deleted) {
            // The directory's own reported length is subtracted too, again only after a successful
            // delete.
            long length2 = file.length();
            boolean delete = file.delete();
            if (delete) {
                sizeCounter.subtractBytes(length2);
            }
            return delete;
        }
        return deleted;
    }

    public static byte[] longToBytes(long j, ByteOrder byteOrder) {
        byte[] bArr = new byte[8];
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            // Big-endian fills from the last index down, so 0x0102030405060708 becomes the bytes
            // 01 02 03 04 05 06 07 08.
            for (int i = 7; i >= 0; i--) {
                bArr[i] = (byte) (j & 255);
                j >>= 8;
            }
        } else {
            // Otherwise the lowest byte goes first, giving 08 07 06 05 04 03 02 01 for the same
            // value.
            for (int i2 = 0; i2 < 8; i2++) {
                bArr[i2] = (byte) (j & 255);
                j >>= 8;
            }
        }
        return bArr;
    }

    public static Object getFieldValueByType(Class cls, Object obj) {
        Field findFieldByType = findFieldByType(cls, obj);
        if (findFieldByType == null) {
            return null;
        }
        // setAccessible allows private fields to be read; an IllegalAccessException is rethrown
        // unchecked.
        findFieldByType.setAccessible(true);
        try {
            return findFieldByType.get(obj);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static UUID deriveUuidFromSha256(UUID uuid) {
        // The hashed name is the text of a fresh random UUID, so repeated calls with the same uuid
        // give different results; the argument only changes what is hashed before it.
        byte[] bytes = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
        if (bytes != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                if (uuid == null) {
                    // A null uuid is hashed as sixteen zero bytes, the same length as the two
                    // 8-byte halves used otherwise.
                    messageDigest.update(new byte[16]);
                } else {
                    // Both halves are written big-endian, which puts the UUID's bytes in their
                    // usual 16-byte order.
                    messageDigest.update(longToBytes(uuid.getMostSignificantBits(), ByteOrder.BIG_ENDIAN));
                    messageDigest.update(longToBytes(uuid.getLeastSignificantBits(), ByteOrder.BIG_ENDIAN));
                }
                // digest(bytes) adds the name bytes and finishes the hash; only the first 16 of
                // the 32 digest bytes are used.
                byte[] digest = messageDigest.digest(bytes);
                // Digest bytes 0 to 7 become the high half and bytes 8 to 15 the low half, both
                // read big-endian.
                long mostSignificantBits = readLongFromBytes(digest, 0, ByteOrder.BIG_ENDIAN);
                long leastSignificantBits = readLongFromBytes(digest, 8, ByteOrder.BIG_ENDIAN);
                // Sets the version nibble to 8 and the variant bits to 10
                return new UUID((mostSignificantBits & 0xFFFFFFFFFFFF0FFFL) | 0x8000, (leastSignificantBits & 0x3FFFFFFFFFFFFFFFL) | Long.MIN_VALUE);
            } catch (NoSuchAlgorithmException e) {
                // Java platforms are required to provide SHA-256, so this branch covers a case
                // that is not expected to happen.
                throw new AssertionError(e);
            }
        }
        throw new NullPointerException("name == null");
    }

    public static void writeStringToFile(File file, String str, SizeCounter sizeCounter) {
        PrintWriter printWriter = null;
        try {
            // The old size is subtracted first and the new content's measure added after writing,
            // keeping the counter in step with the file.
            sizeCounter.subtractBytes(file.length());
            // PrintWriter(File) creates or truncates the file and throws FileNotFoundException
            // when it cannot be opened; that exception is only logged.
            printWriter = new PrintWriter(file);
            printWriter.print("");
            printWriter.flush();
            // println adds the platform line separator after the string.
            printWriter.println(str);
            sizeCounter.addBytes(ContentHash.measure(str));
        } catch (FileNotFoundException e) {
            logThrowable(e);
        } finally {
            if (printWriter != null) {
                // close also flushes whatever the writer still buffers.
                printWriter.close();
            }
        }
    }

    public static void logErrorMessage(String tag, String message) {
        // Same "BF/" prefix as the other message helpers, logged at error level without an
        // isLoggable check.
        Log.e("BF/" + tag, message);
    }

    public static void logInfoMessage(String tag, String message) {
        // Logs at info level under the "BF/" prefixed tag with no filtering.
        Log.i("BF/" + tag, message);
    }

    public static void logWarningMessage(String tag, String message) {
        // Logs at warning level under the "BF/" prefixed tag with no filtering.
        Log.w("BF/" + tag, message);
    }
}
