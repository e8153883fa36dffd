/*
 * Model loader with four behaviours, selected by the constructor used. Kind 0 loads asset files
 * from file URIs, and kind 1 turns a resource id into a themed drawable fetch. Kind 2 rewrites a
 * resource id into an android.resource URI for a wrapped URI loader. Kind 3 resolves an
 * android.resource URI of this app back to an id for a wrapped id loader. The source and
 * dependency fields hold different types for each kind, so the casts succeed only with the
 * matching constructor.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import java.util.List;
import java.util.Objects;

public final class ResourceUriLoader implements ModelLoader {
    public final int kind;
    public final Object source;
    public final Object dependency;

    public ResourceUriLoader(Context context, DrawableConfig config) {
        this.kind = 1;
        this.source = context.getApplicationContext();
        this.dependency = config;
    }

    @Override
    public final boolean isHandled(Object obj) {
        switch (kind) {
            case 0:
                Uri uri = (Uri) obj;
                return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
            case 1:
                return true;
            case 2:
                return true;
            default:
                Uri uri2 = (Uri) obj;
                // Requires the android.resource scheme and an authority equal to this app's
                // package name, so resources of other packages are not handled.
                return "android.resource".equals(uri2.getScheme()) && ((Context) source).getPackageName().equals(uri2.getAuthority());
        }
    }

    @Override
    public final LoadData buildLoadData(Object obj, int width, int height, Options options) {
        switch (kind) {
            case 0:
                Uri uri = (Uri) obj;
                // Strips the "file:///android_asset/" prefix
                return new LoadData(new ObjectKey(uri), ((AssetLoaderFactory) dependency).createFetcher((AssetManager) source, uri.toString().substring(22)));
            case 1:
                Integer resourceId = (Integer) obj;
                // A theme passed in the options supplies the Resources; without one, the
                // application context's Resources are used.
                Resources.Theme theme = (Resources.Theme) options.get(ThemeOption.THEME);
                Resources themeResources = theme != null ? theme.getResources() : ((Context) this.source).getResources();
                return new LoadData(new ObjectKey(resourceId), new DrawableDecoder(theme, themeResources, (DrawableConfig) dependency, resourceId));
            case 2:
                Integer resourceId2 = (Integer) obj;
                Resources resources = (Resources) dependency;
                Uri uri2 = null;
                try {
                    uri2 = Uri.parse("android.resource://" + resources.getResourcePackageName(resourceId2) + '/' + resources.getResourceTypeName(resourceId2) + '/' + resources.getResourceEntryName(resourceId2));
                } catch (Resources.NotFoundException e) {
                }
                return uri2 != null ? ((ModelLoader) source).buildLoadData(uri2, width, height, options) : null;
            default:
                Uri uri3 = (Uri) obj;
                List<String> pathSegments = uri3.getPathSegments();
                int size = pathSegments.size();
                ModelLoader loader = ((ModelLoader) dependency);
                // A single path segment is read as a numeric resource id, so .../123 loads id 123.
                // Zero or a non-number yields null whether or not warning logging is enabled.
                if (size == 1) {
                    try {
                        int parseInt = Integer.parseInt(uri3.getPathSegments().get(0));
                        if (parseInt != 0) {
                            return loader.buildLoadData(parseInt, width, height, options);
                        }
                        if (!Log.isLoggable("ResourceUriLoader", 5)) {
                            return null;
                        }
                        uri3.toString();
                        return null;
                    } catch (NumberFormatException e2) {
                        if (!Log.isLoggable("ResourceUriLoader", 5)) {
                            return null;
                        }
                        Objects.toString(uri3);
                        return null;
                    }
                } else if (pathSegments.size() == 2) {
                    List<String> pathSegments2 = uri3.getPathSegments();
                    String type = pathSegments2.get(0);
                    String name = pathSegments2.get(1);
                    Context context = ((Context) source);
                    int identifier = context.getResources().getIdentifier(name, type, context.getPackageName());
                    if (identifier != 0) {
                        return loader.buildLoadData(Integer.valueOf(identifier), width, height, options);
                    }
                    if (!Log.isLoggable("ResourceUriLoader", 5)) {
                        return null;
                    }
                    uri3.toString();
                    return null;
                } else if (!Log.isLoggable("ResourceUriLoader", 5)) {
                    return null;
                } else {
                    uri3.toString();
                    return null;
                }
        }
    }

    /**
     * Kind 2: source is the URI loader, and dependency is the Resources used to name ids.
     */
    public ResourceUriLoader(Resources r, ModelLoader uriLoader) {
        this.kind = 2;
        this.dependency = r;
        this.source = uriLoader;
    }

    /**
     * Kind 3: keeps the application context for package and identifier lookups.
     */
    public ResourceUriLoader(Context context, ModelLoader resourceIdLoader) {
        this.kind = 3;
        this.source = context.getApplicationContext();
        this.dependency = resourceIdLoader;
    }

    public ResourceUriLoader(AssetManager assetManager, AssetLoaderFactory assetLoaderFactory) {
        this.kind = 0;
        this.source = assetManager;
        this.dependency = assetLoaderFactory;
    }
}
