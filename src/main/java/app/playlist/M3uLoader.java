package app.playlist;

import app.cache.SsdpPacket;

import app.coroutine.ops.PlayerScreen;

import app.epg.AppHelper;

import ui.ChannelViewHolder;
import ui.ApplyProfileTask;

import app.handlers.Numbers;

import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import listeners.AboutClickListener;
import listeners.TranscodingSwitchListener;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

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
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import media.MediaDataSourceFactory;

import app.flags.PlaylistEntry;
import app.flags.M3uParser;

import adapter.EpgRecyclerAdapter;

import app.ui4.IptvListLoader;

import app.stream.ByteStream;
import app.stream.StreamException;

import logging.LogSink;

import eventbus.EventBus;

import app.event.Encoding;
import app.event.Transformer;

import core.BufferPool;

import crypto.Digest;

import transport.EncodedTransport;

/**
 * Each method casts data, list and extra to the types its kind sets up, so calling a method meant
 * for another kind throws ClassCastException.
 */
public final class M3uLoader implements ChannelViewHolder, ByteStream {
   // Role of this instance; decides how data, list and extra are used
   public final int kind;
   public Object data;
   public Object list;
   public Object extra;

   /**
    * Kind 8: data holds the protocol name for enableTls and list the URLs whose download failed.
    * Once downloadM3u stores a loader in extra, logging is on.
    */
   public M3uLoader() {
      this.kind = 8;
      this.data = "SSL";
      this.list = new ArrayList();
   }

   public M3uLoader(int kind) {
      this.kind = kind;
   }

   public M3uLoader(SsdpPacket packet, MediaDataSourceFactory factory, Collection items) {
      this.kind = 0;
      this.extra = packet;
      this.data = factory;
      this.list = items;
   }

   /**
    * Kind 2: list is the pool, extra the parsers, and data wraps the stream for image header
    * reads.
    */
   public M3uLoader(BufferPool pool, InputStream stream, ArrayList parsers) {
      this.kind = 2;
      Numbers.checkNotNull(pool, "Argument must not be null");
      this.list = pool;
      Numbers.checkNotNull(parsers, "Argument must not be null");
      this.extra = parsers;
      EpgRecyclerAdapter adapter = new EpgRecyclerAdapter(stream, pool);
      this.data = adapter;
   }

   public M3uLoader(Object data, Object list, Object extra, int kind) {
      this.kind = kind;
      this.data = data;
      this.list = list;
      this.extra = extra;
   }

   public M3uLoader(String name) {
      this.kind = 7;
      // The head node is a sentinel: toString starts at its next node, so the head itself is never
      // printed.
      SsdpPacket head = new SsdpPacket(20, false);
      this.list = head;
      this.extra = this.list;
      this.data = name;
   }

   @Override
   public final void updateByte(byte value) {
      // The update methods need a Digest in data; init and doFinal also need the pad arrays in
      // list and extra.
      Digest digest = (Digest)this.data;
      digest.engine.updateByte(value);
   }

   @Override
   public final int getOrientation() throws IOException {
      ApplyProfileTask stream = (ApplyProfileTask)((EpgRecyclerAdapter)this.data).stream;
      // Rewinds to the mark so every header read starts from the same position.
      stream.reset();
      ArrayList parsers = (ArrayList)this.extra;
      return PlayerScreen.readOrientation((BufferPool)this.list, stream, parsers);
   }

   @Override
   public final void updateRange(int offset, int length, byte[] bytes) {
      Digest digest = (Digest)this.data;
      digest.engine.updateRange(offset, length, bytes);
   }

   @Override
   public final void update(byte[] bytes) {
      Digest digest = (Digest)this.data;
      digest.update(bytes);
   }

   // Builds the HMAC inner (0x36) and outer (0x5c) key pads for a 64 byte block
   @Override
   public final void init(byte[] key) throws StreamException {
      // Both pads must hold at least 64 bytes. Only the first 64 key bytes are used, and an empty
      // key gives pads of the bare constants.
      if (key == null) {
         throw new StreamException("Missing key data");
      } else {
         int length = Math.min(key.length, 64);
         byte[] innerPad = (byte[])this.list;
         byte[] outerPad = (byte[])this.extra;

         for(int i = 0; i < length; ++i) {
            innerPad[i] = (byte)(0x36 ^ key[i]);
            outerPad[i] = (byte)(0x5c ^ key[i]);
         }

         // The rest of each pad is the constant alone, as if the key were zero-filled: a 3 byte
         // key leaves bytes 3 to 63 as 54 (0x36) and 92 (0x5c).
         while(length < 64) {
            innerPad[length] = 54;
            outerPad[length] = 92;
            ++length;
         }

         this.resetDigest();
      }
   }

   /**
    * Returns H(outer pad + H(inner pad + message)).
    */
   @Override
   public final byte[] doFinal() {
      Digest digest = (Digest)this.data;

      try {
         byte[] inner = digest.finish();
         digest.update((byte[])this.extra);
         int length = inner.length;
         digest.engine.updateRange(0, length, inner);
         return digest.finish();
      } finally {
         // This runs even if hashing throws, so the same key can hash the next message without
         // another init.
         this.resetDigest();
      }
   }

   // Restarts the digest and feeds it the inner key pad
   public final void resetDigest() {
      // Afterwards the digest already holds the inner pad, so callers feed only the message.
      Digest digest = (Digest)this.data;
      digest.engine.reset();
      byte[] innerPad = (byte[])this.list;
      int length = innerPad.length;
      digest.engine.updateRange(0, length, innerPad);
   }

   @Override
   public String toString() {
      switch(this.kind) {
      case 7:
         StringBuilder builder = new StringBuilder(32);
         builder.append((String)this.data);
         builder.append('{');
         SsdpPacket node = (SsdpPacket)((SsdpPacket)this.list).next;

         for(String separator = ""; node != null; separator = ", ") {
            Object value = node.value;
            builder.append(separator);
            // Arrays print their contents: an int[]{1, 2} wrapped in an Object[] prints "[[1,
            // 2]]", and trimming one character from each side leaves "[1, 2]".
            if(value != null && value.getClass().isArray()) {
               String text = Arrays.deepToString(new Object[]{value});
               builder.append(text, 1, text.length() - 1);
            } else {
               builder.append(value);
            }

            node = (SsdpPacket)node.next;
         }

         return builder.append('}').toString();
      default:
         return super.toString();
      }
   }

   @Override
   public final Bitmap decodeBitmap(BitmapFactory.Options options) {
      ApplyProfileTask stream = (ApplyProfileTask)((EpgRecyclerAdapter)this.data).stream;
      stream.reset();
      return BitmapFactory.decodeStream(stream, null, options);
   }

   @Override
   public final void fixMarkLimit() {
      ApplyProfileTask stream = (ApplyProfileTask)((EpgRecyclerAdapter)this.data).stream;
      synchronized(stream) {
         stream.markLimit = stream.buffer.length;
      }
   }

   @Override
   public final ImageType getImageType() throws IOException {
      ApplyProfileTask stream = (ApplyProfileTask)((EpgRecyclerAdapter)this.data).stream;
      stream.reset();
      ArrayList parsers = (ArrayList)this.extra;
      return PlayerScreen.readImageType((BufferPool)this.list, stream, parsers);
   }

   /**
    * Replaces the process-wide default socket factory for every later HttpsURLConnection. Null
    * managers mean the platform defaults.
    */
   public final void enableTls() {
      try {
         SSLContext context = SSLContext.getInstance((String)this.data);
         context.init(null, null, new SecureRandom());
         HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
      } catch (Exception e) {
         // Fall back to the "TLS" protocol name
         this.data = "TLS";

         // After one failure data stays "TLS", so later calls go straight to it. If that fails
         // too, the default factory is left unchanged.
         try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
         } catch (Exception ignored) {
         }
      }
   }

   /**
    * Returns null on any failure. A failed URL is remembered in list, and every later call for it
    * returns null without connecting.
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
            // The connect timeout is 30 s; the read timeout is 900000 ms, which is 15 minutes
            // between reads.
            secureConnection.setConnectTimeout(30000);
            secureConnection.setReadTimeout(900000);
            secureConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
            if(userInfo != null && userInfo.length() > 0) {
               // Credentials embedded in the URL are sent as HTTP Basic authentication.
               secureConnection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(userInfo.getBytes(), 0));
            }

            plainConnection = null;
         } else {
            plainConnection = (HttpURLConnection)(new URL(url)).openConnection();
            plainConnection.setConnectTimeout(30000);
            plainConnection.setReadTimeout(900000);
            plainConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
            if(userInfo != null && userInfo.length() > 0) {
               plainConnection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(userInfo.getBytes(), 0));
            }

            // getResponseCode sends the request. HttpURLConnection does not follow redirects that
            // switch protocol, so a 301 or 302 is retried once over https instead.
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
         failed.add(url);
         if((IptvListLoader)this.extra != null) {
            AppHelper.logWarning("Exception buildM3UListAndGetFirstEntry 1 " + e.getMessage());
         }

         e.toString();
         return null;
      }
   }

   public final int loadM3uList(IptvListLoader loader, String url, InputStream stream, SQLiteDatabase database, ContextWrapper wrapper, Integer listId, String name, String category) {
      int result = this.downloadM3u(loader, url, stream, database, wrapper, listId, name, category);
      // Caller-supplied streams get a single attempt. Only a download that yields 0 falls back to
      // reading its temp file as a zip.
      if(result == 0 && stream == null) {
         if(loader != null) {
            AppHelper.log("M3UList: Trying Zip", false, false, false);
         }

         // The downloaded file may be a zip archive; retry with its first file entry
         String path = wrapper.getFilesDir() + "/local_tmp.m3u";
         ByteArrayInputStream entryStream = null;

         // If the file is missing or has no readable entry, the first result is returned.
         try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
            ZipEntry entry;
            while((entry = zip.getNextEntry()) != null) {
               // Only the first non-directory entry is imported, and it is read fully into memory.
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
            result = this.downloadM3u(loader, url, entryStream, database, wrapper, listId, name, category);
         }
      }

      return result;
   }

   public final int downloadM3u(IptvListLoader loader, String url, InputStream stream, SQLiteDatabase database, ContextWrapper wrapper, Integer listId, String name, String category) {
      int result = 0;
      if(loader != null) {
         // Stored in extra so that openDownloadStream logs this download too.
         this.extra = loader;
         AppHelper.log("M3UList: downloadM3U: " + url + " for list id " + listId, false, false, false);
      }

      InputStream input = null;

      try {
         if(stream == null) {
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
               input = this.openDownloadStream(url);
               byte[] buffer = new byte[1024];
               // Every download overwrites the same temp file, which loadM3uList may later read as
               // a zip.
               String path = wrapper.getFilesDir() + "/local_tmp.m3u";
               FileOutputStream output = new FileOutputStream(new File(path));

               try {
                  int read;
                  while((read = input.read(buffer)) > 0) {
                     output.write(buffer, 0, read);
                  }

                  input = new FileInputStream(new File(path));
               } finally {
                  output.close();
               }
            }
         } else {
            input = stream;
         }

         if(input != null) {
            if(loader != null) {
               AppHelper.log("Received input stream", false, false, false);
            }

            M3uParser parser = new M3uParser(1);
            result = parser.importM3u(input, database, loader, listId, name, category);
            String protocol = parser.sslProtocol;
            String listener = (String)parser.listener;
            if(loader != null && protocol != null) {
               loader.saveCustomAppBranding(protocol, listener);
            }

            // When the parser flags a media playlist, an empty entry list is saved and the result
            // becomes 0, so loadM3uList may then try the zip route.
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

      // Exceptions are only logged; the result keeps the last value assigned before the failure.
      return result;
   }

   public final EncodedTransport createDecoder(String name, Encoding encoding, Transformer transformer) {
      Set supported = (Set)this.data;
      // data must be a Set of supported encodings. Any other encoding is rejected with
      // IllegalArgumentException listing the set.
      if(!supported.contains(encoding)) {
         throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, supported));
      } else {
         return new EncodedTransport((AboutClickListener)this.list, name, encoding, transformer, (TranscodingSwitchListener)this.extra);
      }
   }

   /**
    * list must hold only LogSink objects; each one receives the same bus, in iteration order.
    */
   public final void dispatchEvent(EventBus eventBus) {
      Iterator iterator = ((Collection)this.list).iterator();

      while(iterator.hasNext()) {
         LogSink sink = (LogSink)iterator.next();
         sink.log(eventBus);
      }

   }
}
