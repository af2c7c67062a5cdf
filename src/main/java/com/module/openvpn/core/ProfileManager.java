/*
 * A process-wide registry of VPN profiles, each stored as a Java-serialized object file. The first
 * getInstance call reads every UUID listed under "vpnlist" into the profiles map, and later calls
 * return that same instance whatever Context they pass. get falls back to disk for UUIDs not yet
 * in the map and caches what it reads. saveProfile writes only the file and saveProfileList
 * rewrites only the list, from the map's keys. A profile left off the list is not preloaded, but
 * get can still read its file by UUID.
 */
package com.module.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.module.openvpn.VpnProfile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The saved OpenVPN profiles: each one is a file "&lt;uuid&gt;.vp" in the app's files, and the
 * preferences list their UUIDs.
 */
public class ProfileManager {
    private static ProfileManager instance;

    public final Map<String, VpnProfile> profiles = new HashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
            for (String uuid : prefs(context).getStringSet("vpnlist", new HashSet<>())) {
                VpnProfile profile = readProfile(context, uuid);
                // A listed profile whose file is missing or unreadable is logged and skipped, so
                // the map holds only profiles that loaded.
                if (profile != null)
                    instance.profiles.put(uuid, profile);
            }
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("VPNList", Context.MODE_PRIVATE);
    }

    public synchronized VpnProfile get(Context context, String uuid) {
        VpnProfile profile = profiles.get(uuid);
        if (profile == null) {
            profile = readProfile(context, uuid);
            if (profile != null)
                profiles.put(uuid, profile);
        }
        return profile;
    }

    public synchronized void saveProfileList(Context context) {
        // Copied into a new set, so the stored set does not follow later changes to the map.
        Set<String> uuids = new HashSet<>(profiles.keySet());
        prefs(context).edit().putStringSet("vpnlist", uuids).apply();
    }

    public void saveProfile(Context context, VpnProfile profile) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(profile.uuid + ".vp", Context.MODE_PRIVATE))) {
            out.writeObject(profile);
        } catch (IOException e) {
            VpnStatus.logException(LogItem.ERROR, "saving VPN profile", e);
        }
    }

    private static VpnProfile readProfile(Context context, String uuid) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(uuid + ".vp"))) {
            // A file holding another class ends in a ClassCastException, which is caught like a
            // read error, so callers only ever see null.
            return (VpnProfile) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            VpnStatus.logException(LogItem.ERROR, "loading VPN profile " + uuid, e);
            return null;
        }
    }
}
