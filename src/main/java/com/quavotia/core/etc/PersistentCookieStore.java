/*
 * Cookie store that mirrors an in-memory map of host name to cookies in a SharedPreferences file,
 * so stored cookies are loaded again in the next process. Every change to a host's cookies goes
 * through save, which rewrites that host's whole JSON array or deletes the entry once the host has
 * none left. Within a host, a cookie is identified by its name, domain and path together. The
 * public methods are synchronized on the store, so the map and the file are changed under one
 * lock.
 */
package com.quavotia.core.etc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * CookieStore for the app's OkHttp client that keeps the server's cookies (the login session) in
 * SharedPreferences, so they survive a restart. Cookies are kept per host; each host's cookies are
 * saved as one JSON array under the host name.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String TAG = PersistentCookieStore.class.getSimpleName();
    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences cookiePrefs;
    private final HashMap<String, HashMap<String, HttpCookie>> cookies;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        cookies = new HashMap<String, HashMap<String, HttpCookie>>();

        // Load what earlier runs saved, dropping cookies that expired meanwhile.
        Map<String, ?> prefsMap = cookiePrefs.getAll();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            // Entries that are not strings cannot hold a saved array and are ignored.
            if (!(entry.getValue() instanceof String)) continue;
            HashMap<String, HttpCookie> hostCookies = new HashMap<String, HttpCookie>();
            try {
                JSONArray arr = new JSONArray((String) entry.getValue());
                for (int i = 0; i < arr.length(); i++) {
                    HttpCookie cookie = decodeCookie(arr.getJSONObject(i));
                    if (cookie != null && !cookie.hasExpired()) {
                        hostCookies.put(cookieKey(cookie), cookie);
                    }
                }
            } catch (JSONException e) {
                // A malformed array keeps only the cookies decoded before the error; the rest of
                // that host's array is not loaded.
                Log.e(TAG, "" + e.getMessage());
            }
            // A host whose cookies have all expired is not loaded, and its stale preferences entry
            // stays until that host is saved again or everything is removed.
            if (!hostCookies.isEmpty()) {
                cookies.put(entry.getKey(), hostCookies);
            }
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // The host key comes from the URI, or else from the cookie's domain with a leading dot
        // removed: a cookie for ".example.com" with no URI is filed under "example.com", and one
        // with neither a URI host nor a domain is filed under the empty string.
        String host = hostOf(uri, cookie);
        HashMap<String, HttpCookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new HashMap<String, HttpCookie>();
            cookies.put(host, hostCookies);
        }
        // A cookie sent already expired (max-age 0) is the server deleting it.
        if (cookie.hasExpired()) {
            hostCookies.remove(cookieKey(cookie));
        } else {
            hostCookies.put(cookieKey(cookie), cookie);
        }
        // If the map created above for a new host stayed empty, save removes it again, so no empty
        // host is kept.
        save(host);
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        ArrayList<HttpCookie> ret = new ArrayList<HttpCookie>();
        String host = uri.getHost();
        if (host == null) return ret;
        for (Map.Entry<String, HashMap<String, HttpCookie>> entry : cookies.entrySet()) {
            String key = entry.getKey();
            // A stored host matches when it equals the request host ignoring case, or when
            // HttpCookie.domainMatches accepts it as a domain of that host.
            if (!host.equalsIgnoreCase(key) && !HttpCookie.domainMatches(key, host)) continue;
            boolean changed = false;
            Iterator<HttpCookie> it = entry.getValue().values().iterator();
            while (it.hasNext()) {
                HttpCookie cookie = it.next();
                if (cookie.hasExpired()) {
                    it.remove();
                    changed = true;
                } else {
                    ret.add(cookie);
                }
            }
            // Expired cookies found here are dropped from memory, and the host's saved array is
            // rewritten at once.
            if (changed) save(key);
        }
        return ret;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        ArrayList<HttpCookie> ret = new ArrayList<HttpCookie>();
        for (HashMap<String, HttpCookie> hostCookies : cookies.values()) {
            for (HttpCookie cookie : hostCookies.values()) {
                if (!cookie.hasExpired()) ret.add(cookie);
            }
        }
        return ret;
    }

    @Override
    public synchronized List<URI> getURIs() {
        ArrayList<URI> ret = new ArrayList<URI>();
        for (String host : cookies.keySet()) {
            try {
                // One http URI with path "/" is built per stored host; a host that cannot form a
                // URI is logged and left out.
                ret.add(new URI("http", host, "/", null));
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
        return ret;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String host = hostOf(uri, cookie);
        HashMap<String, HttpCookie> hostCookies = cookies.get(host);
        if (hostCookies == null) return false;
        boolean removed = hostCookies.remove(cookieKey(cookie)) != null;
        if (removed) save(host);
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        // The result tells whether memory held any host, but the whole preferences file is cleared
        // either way.
        boolean had = !cookies.isEmpty();
        cookies.clear();
        cookiePrefs.edit().clear().commit();
        return had;
    }

    private String hostOf(URI uri, HttpCookie cookie) {
        if (uri != null && uri.getHost() != null) return uri.getHost();
        String domain = cookie.getDomain();
        if (domain == null) return "";
        return domain.startsWith(".") ? domain.substring(1) : domain;
    }

    private String cookieKey(HttpCookie cookie) {
        // Concatenation writes a null domain or path as "null", as in "SID@null@/", so such
        // cookies still get a distinct key.
        return cookie.getName() + "@" + cookie.getDomain() + "@" + cookie.getPath();
    }

    private void save(String host) {
        SharedPreferences.Editor editor = cookiePrefs.edit();
        HashMap<String, HttpCookie> hostCookies = cookies.get(host);
        if (hostCookies == null || hostCookies.isEmpty()) {
            cookies.remove(host);
            editor.remove(host);
        } else {
            JSONArray arr = new JSONArray();
            for (HttpCookie cookie : hostCookies.values()) {
                try {
                    arr.put(encodeCookie(cookie));
                } catch (JSONException e) {
                    Log.e(TAG, "" + e.getMessage());
                }
            }
            editor.putString(host, arr.toString());
        }
        // commit writes synchronously, so the file is updated before the calling method returns.
        editor.commit();
    }

    /**
     * HttpCookie counts max-age from its own creation, so an expiry time (max-age counted from
     * this save) is stored and turned back into a remaining max-age when the cookie is read again.
     */
    private JSONObject encodeCookie(HttpCookie cookie) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("name", cookie.getName());
        o.put("value", cookie.getValue());
        if (cookie.getDomain() != null) o.put("domain", cookie.getDomain());
        if (cookie.getPath() != null) o.put("path", cookie.getPath());
        o.put("secure", cookie.getSecure());
        o.put("version", cookie.getVersion());
        long maxAge = cookie.getMaxAge();
        // A max-age of 3600 saved at time t ms is stored as t + 3,600,000; a negative max-age,
        // meaning a cookie with no expiry, is stored as -1.
        o.put("expires", maxAge < 0 ? -1L : System.currentTimeMillis() + maxAge * 1000L);
        return o;
    }

    private HttpCookie decodeCookie(JSONObject o) {
        try {
            HttpCookie cookie = new HttpCookie(o.getString("name"), o.optString("value", ""));
            if (o.has("domain")) cookie.setDomain(o.getString("domain"));
            if (o.has("path")) cookie.setPath(o.getString("path"));
            cookie.setSecure(o.optBoolean("secure", false));
            cookie.setVersion(o.optInt("version", 0));
            long expires = o.optLong("expires", -1L);
            // Read 600,000 ms after that save, the cookie gets (3,600,000 - 600,000) / 1000 = 3000
            // s; an expiry already past gives 0, which hasExpired reports as expired. A stored -1
            // leaves the max-age unset, so cookies with no expiry survive a restart.
            if (expires >= 0) {
                cookie.setMaxAge(Math.max(0L, (expires - System.currentTimeMillis()) / 1000L));
            }
            return cookie;
        } catch (Exception e) {
            // A missing name, or a name HttpCookie rejects, lands here; returning null tells the
            // caller to skip this cookie.
            Log.e(TAG, "" + e.getMessage());
            return null;
        }
    }
}
