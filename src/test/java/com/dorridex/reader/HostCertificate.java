package com.dorridex.reader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: gives the app's package a signing certificate (a self-signed
 * test one, src/test/resources/test-certificate.der), as an installed app has. It is not the
 * expected key, so the app's signature check fails as for any copy not signed with that key.
 * The installed PackageInfo keeps no activities: read the launch intent before.
 */
public final class HostCertificate {

    public static void install(Context context) throws Exception {
        byte[] cert;
        // getResourceAsStream gives null when the resource is not on the test classpath, which
        // then fails on in.available().
        try (InputStream in = HostCertificate.class.getResourceAsStream("/test-certificate.der")) {
            cert = new byte[in.available()];
            in.read(cert);
        }
        // Fetched with flags 0, so it lists no activities; installing it replaces the package
        // entry, which is why the launch intent must be read first.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        info.signatures = new Signature[]{new Signature(cert)};
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private HostCertificate() {
    }
}
