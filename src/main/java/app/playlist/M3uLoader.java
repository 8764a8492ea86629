/*
 * Downloads an M3U playlist over HTTP or HTTPS, writes it to local_tmp.m3u in the app's files
 * directory, and hands the stream to M3uParser, which imports entries into the given database.
 * loadM3uList calls downloadM3u, and when that returns 0 for a URL it fetched itself, reopens the
 * same temporary file as a zip and parses its first file entry. openDownloadStream remembers each
 * URL that failed in the list field and refuses it on later calls. enableTls installs a
 * process-wide default HTTPS socket factory before each secure request. Logging happens only once
 * downloadM3u has stored a loader in extra.
 */
package app.playlist;

import app.epg.AppHelper;

import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.flags.PlaylistEntry;
import app.flags.M3uParser;

import app.ui4.IptvListLoader;

public final class M3uLoader {
   // Role of this instance; decides how data, list and extra are used
   public final int kind;
   /**
    * For the downloader role, the SSLContext protocol name that enableTls tries first; it becomes
    * "TLS" after the first failure, so later calls go straight to TLS.
    */
   public Object data;
   /**
    * For the downloader role, an ArrayList of URLs that failed; openDownloadStream casts it
    * unchecked and adds to it, so it must be set before any download.
    */
   public Object list;
   /**
    * Set by downloadM3u to the IptvListLoader; while it is null, every logging call in
    * openDownloadStream is skipped.
    */
   public Object extra;

   /**
    * Downloader setup: kind 8, "SSL" as the first protocol to try, and the empty failed-URL list
    * that openDownloadStream needs.
    */
   public M3uLoader() {
      this.kind = 8;
      this.data = "SSL";
      this.list = new ArrayList();
   }

   /**
    * Only sets kind; data, list and extra stay null until assigned.
    */
   public M3uLoader(int kind) {
      this.kind = kind;
   }

   public M3uLoader(Object data, Object list, Object extra, int kind) {
      this.kind = kind;
      this.data = data;
      this.list = list;
      this.extra = extra;
   }

   public final void enableTls() {
      try {
         SSLContext context = SSLContext.getInstance((String)this.data);
         // Null key and trust managers make the context use the platform defaults.
         context.init(null, null, new SecureRandom());
         // This replaces the default for every HttpsURLConnection opened afterwards in the
         // process, not just those opened by this loader.
         HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
      } catch (Exception e) {
         // Fall back to the "TLS" protocol name
         this.data = "TLS";

         try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
         } catch (Exception ignored) {
         }
      }
   }

   /**
    * Returns a buffered stream over the response body, or null when the URL is already in the
    * failed list or opening or reading fails; each failure adds the URL to that list, so a later
    * call for it returns null without touching the network.
    */
   public final InputStream openDownloadStream(String url) {
      ArrayList failed = (ArrayList)this.list;
      if(failed.contains(url)) {
         if((IptvListLoader)this.extra != null) {
            AppHelper.log("Skipping failed download: " + url, false, false, false);
         }

         return null;
      }

      String userInfo;
      // Credentials embedded as user:pass@host are sent as Basic auth; for example user info "a:b"
      // becomes the header "Basic YTpi".
      if(url != null && Uri.parse(url).getUserInfo() != null) {
         userInfo = Uri.parse(url).getUserInfo();
      } else {
         userInfo = null;
      }

      try {
         if((IptvListLoader)this.extra != null) {
            AppHelper.log("Start downloading " + url, false, false, false);
         }

         boolean secure = url.toLowerCase().startsWith("https");
         URLConnection secureConnection;
         HttpURLConnection plainConnection;
         if(secure) {
            this.enableTls();
            secureConnection = (HttpsURLConnection)(new URL(url)).openConnection();
            // Allows 30 s to connect, then up to 900000 ms (15 minutes) for each read.
            secureConnection.setConnectTimeout(30000);
            secureConnection.setReadTimeout(900000);
            secureConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
            if(userInfo != null && userInfo.length() > 0) {
               // NO_WRAP keeps the encoded value free of line breaks, which would otherwise end up
               // inside the header.
               secureConnection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(userInfo.getBytes(), Base64.NO_WRAP));
            }

            plainConnection = null;
         } else {
            plainConnection = (HttpURLConnection)(new URL(url)).openConnection();
            plainConnection.setConnectTimeout(30000);
            plainConnection.setReadTimeout(900000);
            plainConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
            if(userInfo != null && userInfo.length() > 0) {
               plainConnection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(userInfo.getBytes(), Base64.NO_WRAP));
            }

            if((plainConnection.getResponseCode() == 301 || plainConnection.getResponseCode() == 302) && url.startsWith("http://")) {
               if((IptvListLoader)this.extra != null) {
                  AppHelper.logWarning("Download redirect workaround: " + plainConnection.getResponseCode());
               }

               return this.openDownloadStream(url.replace("http://", "https://"));
            }

            secureConnection = null;
         }

         try {
            if(secure) {
               // For error status codes getInputStream throws, and the catch below records the URL
               // as failed.
               return new BufferedInputStream(secureConnection.getInputStream());
            }

            return new BufferedInputStream(plainConnection.getInputStream());
         } catch (Exception e) {
            failed.add(url);
            if((IptvListLoader)this.extra != null) {
               AppHelper.logWarning("Exception downloadFile 1 " + url + " " + e.getMessage());
            }

            e.toString();
            if((IptvListLoader)this.extra != null) {
               AppHelper.log("Finished downloading ".concat(url), false, false, false);
            }

            return null;
         }
      } catch (Exception e) {
         // Failures while opening the connection or reading the status code also mark the URL as
         // failed.
         failed.add(url);
         if((IptvListLoader)this.extra != null) {
            AppHelper.logWarning("Exception buildM3UListAndGetFirstEntry 1 " + e.getMessage());
         }

         e.toString();
         return null;
      }
   }

   /**
    * Returns the downloadM3u result, retried once from a zip when the first pass returned 0 and no
    * stream was supplied; only then did this call write local_tmp.m3u.
    */
   public final int loadM3uList(IptvListLoader loader, String url, InputStream stream, SQLiteDatabase database, ContextWrapper wrapper, Integer listId, String name, String category) {
      int result = this.downloadM3u(loader, url, stream, database, wrapper, listId, name, category);
      if(result == 0 && stream == null) {
         if(loader != null) {
            AppHelper.log("M3UList: Trying Zip", false, false, false);
         }

         // The downloaded file may be a zip archive; retry with its first file entry
         String path = wrapper.getFilesDir() + "/local_tmp.m3u";
         ByteArrayInputStream entryStream = null;

         // A missing file or content that is not a zip either throws IOException or gives no
         // entry; in both cases entryStream stays null and the first result stands.
         try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
            ZipEntry entry;
            while((entry = zip.getNextEntry()) != null) {
               // Directory entries are skipped; the first file entry is read whole into memory in
               // 1024-byte chunks, and then the loop stops.
               if(!entry.isDirectory()) {
                  ByteArrayOutputStream output = new ByteArrayOutputStream();
                  byte[] buffer = new byte[1024];

                  while(true) {
                     int read = zip.read(buffer);
                     if(read == -1) {
                        break;
                     }

                     output.write(buffer, 0, read);
                  }

                  entryStream = new ByteArrayInputStream(output.toByteArray());
                  break;
               }

               zip.closeEntry();
            }
         } catch (IOException e) {
            e.printStackTrace();
            entryStream = null;
         }

         if(entryStream != null) {
            // The second pass gets a non-null stream, so downloadM3u parses it directly and closes
            // it.
            result = this.downloadM3u(loader, url, entryStream, database, wrapper, listId, name, category);
         }
      }

      return result;
   }

   /**
    * Returns the importM3u result, 1 for a direct media link, or 0 on a missing stream, a media
    * playlist or any exception; exceptions are logged and swallowed.
    */
   public final int downloadM3u(IptvListLoader loader, String url, InputStream stream, SQLiteDatabase database, ContextWrapper wrapper, Integer listId, String name, String category) {
      int result = 0;
      if(loader != null) {
         // Stored so that openDownloadStream, which only sees this.extra, logs for the same
         // loader.
         this.extra = loader;
         AppHelper.log("M3UList: downloadM3U: " + url + " for list id " + listId, false, false, false);
      }

      InputStream input = null;

      try {
         if(stream == null) {
            // Matched by suffix only, so a URL with a query string after ".mp4" takes the download
            // path.
            if(url.endsWith(".ts") || url.endsWith(".mkv") || url.endsWith(".mp4")) {
               // A direct media link is stored as a single entry
               ArrayList entries = new ArrayList();
               PlaylistEntry entry = new PlaylistEntry();
               entry.setSummary("Single File");
               entry.setTitle("Single File");
               entry.baseUrl = url;
               entries.add(entry);
               new ArrayList();
               new ArrayList();
               M3uParser.saveEntries(entries, true, database, category, loader, listId, true);
               result = 1;
            } else {
               // A null result here makes input.read throw, and the outer catch turns that into
               // result 0.
               input = this.openDownloadStream(url);
               byte[] buffer = new byte[1024];
               String path = wrapper.getFilesDir() + "/local_tmp.m3u";
               // Spooling to local_tmp.m3u lets loadM3uList reopen the same bytes as a zip; each
               // download overwrites the file.
               FileOutputStream output = new FileOutputStream(new File(path));

               try {
                  int read;
                  while((read = input.read(buffer)) > 0) {
                     output.write(buffer, 0, read);
                  }

                  input.close();
                  // The network stream is closed and replaced by a file stream, so parsing reads
                  // the saved copy.
                  input = new FileInputStream(new File(path));
               } finally {
                  output.close();
               }
            }
         } else {
            // A supplied stream is parsed as it is and closed in the finally block, so the caller
            // must not reuse it.
            input = stream;
         }

         if(input != null) {
            if(loader != null) {
               AppHelper.log("Received input stream", false, false, false);
            }

            M3uParser parser = new M3uParser(1);
            result = parser.importM3u(input, database, loader, listId, name, category);
            // Besides importing entries, the parser exposes a protocol and a listener string; they
            // go to saveCustomAppBranding only when the protocol is non-null.
            String protocol = parser.sslProtocol;
            String listener = (String)parser.listener;
            if(loader != null && protocol != null) {
               loader.saveCustomAppBranding(protocol, listener);
            }

            // For a media playlist an empty entry list is saved and the result is forced to 0,
            // which also lets loadM3uList try the zip path.
            if(parser.isMediaPlaylist) {
               ArrayList entries = new ArrayList();
               new ArrayList();
               new ArrayList();
               M3uParser.saveEntries(entries, true, database, category, loader, listId, true);
               result = 0;
            }
         } else if(loader != null) {
            AppHelper.logWarning("Exception downloadM3U empty result");
         }
      } catch (Exception e) {
         if(loader != null) {
            AppHelper.logWarning("Exception downloadM3U 1 " + e.getMessage());
         }
      } finally {
         if(input != null) {
            try {
               input.close();
            } catch (Exception ignored) {
            }
         }
      }

      return result;
   }
}
