package numberservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.telephony.PhoneNumberUtils;

import app.model.CallRecord;
import app.model.ScanReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.shadows.ShadowApplication;

/**
 * Stand-in for the outside number-identification app (package com.ted.number), which is not here.
 * It looks numbers up in the prefix table number_prefixes.txt beside it (city and carrier code),
 * keeps the marks that markNumber and deleteMark make, and answers queryNumberInfo from both.
 * install() makes the package installed and binds this binder for Intent("com.ted.number.service").
 */
public class PrefixNumberService extends NumberService.Stub {
    private final Map<String, String[]> prefixes = new HashMap<>();
    /** Number (digits) to {name, type, count} of its mark. */
    private final Map<String, Object[]> marks = new ConcurrentHashMap<>();

    public PrefixNumberService() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PrefixNumberService.class.getResourceAsStream("number_prefixes.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.isBlank()) {
                    String[] row = line.trim().split("\\s+");
                    prefixes.put(row[0], new String[] {row[1], row.length > 2 ? row[2] : null});
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Installs com.ted.number in the host and answers its bind with a new stand-in. */
    public static PrefixNumberService install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.ted.number";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        PrefixNumberService service = new PrefixNumberService();
        ShadowApplication host = shadowOf(app);
        host.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.ted.number.service").setPackage("com.ted.number"),
                new ComponentName("com.ted.number", "com.ted.number.NumberService"), service);
        host.setBindServiceCallsOnServiceConnectedDirectly(true);
        return service;
    }

    private static String digits(String number) {
        return PhoneNumberUtils.normalizeNumber(number).replaceFirst("^(\\+|00)86", "");
    }

    private String[] lookup(String number) {
        String digits = digits(number);
        for (int end = digits.length(); end > 0; end--) {
            String[] row = prefixes.get(digits.substring(0, end));
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Override
    public String queryCityName(String number) {
        String[] row = lookup(number);
        return row == null ? null : row[0];
    }

    @Override
    public String queryCarrierCode(String number) {
        String[] row = lookup(number);
        return row == null ? null : row[1];
    }

    @Override
    public void markNumber(String number, String name, int type, int count) {
        marks.put(digits(number), new Object[] {name, type, count});
    }

    @Override
    public void deleteMark(String number) {
        marks.remove(digits(number));
    }

    /**
     * Reads the number off the record's parcel and writes the report in its parcel form: the city
     * as title, the carrier code as subtitle, and the number's mark, if any, as its category.
     */
    @Override
    public ScanReport queryNumberInfo(CallRecord record, NumberCallback callback) {
        Parcel parcel = Parcel.obtain();
        try {
            record.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            String number = parcel.readString();
            String[] row = lookup(number);
            Object[] mark = marks.get(digits(number));
            parcel.setDataPosition(0);
            parcel.writeString(row == null ? null : row[0]);
            parcel.writeString(row == null ? null : row[1]);
            parcel.writeString(number);
            parcel.writeInt(1); // the category, a one-element typed array
            if (mark == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((Integer) mark[1]);
                parcel.writeInt(0);
                parcel.writeString((String) mark[0]);
                parcel.writeInt((Integer) mark[2]);
                parcel.writeByte((byte) 1);
                parcel.writeByte((byte) 0);
                parcel.writeByte((byte) 0);
            }
            for (int list = 0; list < 4; list++) {
                parcel.writeInt(-1); // no entries, attachments, sections or records
            }
            parcel.writeString(null);
            parcel.writeByte((byte) (mark == null ? 0 : 1));
            parcel.setDataPosition(0);
            return ScanReport.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
