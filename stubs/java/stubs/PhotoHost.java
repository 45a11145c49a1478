package stubs;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the host of the player photos: Picasso's downloader answers every
 * .../playerImages/NAME request with the placeholder stubs/player.png.
 */
public class PhotoHost implements Downloader {

    /** Makes Picasso.with(...) load through this host; once per class loader. */
    public static void install(Context context) {
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(context).downloader(new PhotoHost()).build());
        } catch (IllegalStateException alreadyInstalled) {
        }
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        if (!uri.getPath().startsWith("/playerImages/")) {
            throw new IOException("No such photo: " + uri);
        }
        File photo = new File("stubs/player.png");
        return new Response(new FileInputStream(photo), false, photo.length());
    }

    @Override
    public void shutdown() {
    }
}
