package upstairs.android.com.salama_android.data.remote;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import upstairs.android.com.salama_android.data.models.NodeAchievement;
import upstairs.android.com.salama_android.data.models.NodeActivity;
import upstairs.android.com.salama_android.data.models.NodeExam;
import upstairs.android.com.salama_android.data.models.NodeMilestone;
import upstairs.android.com.salama_android.data.models.NodeTrack;
import upstairs.android.com.salama_android.data.models.TrackNode;
import upstairs.android.com.salama_android.data.models.activities.*;
import upstairs.android.com.salama_android.data.models.converters.BooleanConverter;
import upstairs.android.com.salama_android.data.models.converters.DateDeserializer;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;

/**
 * Builds the Retrofit client for APIService. The system property salama.api.url, when set, replaces
 * the given base URL, and requests to www.paytabs.com then go to that host and port with the same
 * path. The interceptor turns the "Authentication: APP|USER|NULL" marker into
 * "Authorization: Bearer token" from the "preferences" keys token_key (APP) and user_key (USER);
 * NULL sends none. OkHttp's own timeouts and exceptions are left as they are, since the
 * repositories map SocketTimeoutException and UnknownHostException to their messages.
 */
public class RetrofitClient {

    private RetrofitClient() {
    }

    public static Retrofit getClient(final Context context, String baseUrl) {
        String setting = System.getProperty("salama.api.url");
        final HttpUrl api = setting == null ? null : HttpUrl.parse(setting);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String auth = request.header("Authentication");
            Request.Builder builder = request.newBuilder().removeHeader("Authentication");
            String key = "APP".equals(auth) ? "token_key" : "USER".equals(auth) ? "user_key" : null;
            String token = key == null ? null
                    : context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString(key, null);
            if (token != null) {
                builder.header("Authorization", "Bearer " + token);
            }
            if (api != null && request.url().host().equals("www.paytabs.com")) {
                builder.url(request.url().newBuilder().scheme(api.scheme()).host(api.host()).port(api.port()).build());
            }
            return chain.proceed(builder.build());
        }).build();

        // Discriminator values: nodeable_type and node_type are never named in the code, so each is
        // the subclass name without "Node", lower case; an activity's type.type is its ActivityType
        // code (slider3d is ActivityNodeSlider). Unknown values read as the base class.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .registerTypeAdapter(Boolean.class, new BooleanConverter())
                .registerTypeAdapterFactory(new Polymorphic(AppCoursePathNode.class, "nodeable_type",
                        "track", NodeTrack.class, "exam", NodeExam.class, "achievement", NodeAchievement.class))
                .registerTypeAdapterFactory(new Polymorphic(TrackNode.class, "node_type",
                        "activity", NodeActivity.class, "milestone", NodeMilestone.class))
                .registerTypeAdapterFactory(new Polymorphic(ActivityNode.class, "type.type",
                        "richText", ActivityNodeRichText.class, "slider3d", ActivityNodeSlider.class,
                        "dialog", ActivityNodeDialog.class, "grouping", ActivityNodeGrouping.class,
                        "fillInBlanks", ActivityNodeFillInBlanks.class, "imageSorting", ActivityNodeImageSorting.class,
                        "imageMap", ActivityNodeImageMap.class, "imageMapLabeling", ActivityNodeImageMapLabeling.class,
                        "audioRecognition", ActivityNodeAudioRecognition.class, "trueOrFalse", ActivityNodeTrueOrFalse.class,
                        "mcq", ActivityNodeMcq.class, "matching", ActivityNodeMatching.class,
                        "quickQuestion", ActivityNodeQuickQuestion.class, "coloring", ActivityNodeColoring.class))
                .create();

        return new Retrofit.Builder()
                .baseUrl(api != null ? api.toString() : baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Reads a base type as the subclass named by a string in its JSON object; path is the dotted
     * key chain to that string. Writes use the value's runtime class.
     */
    private static final class Polymorphic implements TypeAdapterFactory {
        private final Class<?> base;
        private final String[] path;
        private final Map<String, Class<?>> subtypes = new HashMap<>();

        Polymorphic(Class<?> base, String path, Object... pairs) {
            this.base = base;
            this.path = path.split("\\.");
            for (int i = 0; i < pairs.length; i += 2) {
                subtypes.put((String) pairs[i], (Class<?>) pairs[i + 1]);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            if (type.getRawType() != base) {
                return null;
            }
            final TypeAdapter<T> baseAdapter = gson.getDelegateAdapter(this, type);
            final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null || value.getClass() == base) {
                        baseAdapter.write(out, value);
                    } else {
                        ((TypeAdapter<T>) gson.getAdapter(value.getClass())).write(out, value);
                    }
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement json = elements.read(in);
                    JsonElement key = json;
                    for (String name : path) {
                        key = key != null && key.isJsonObject() ? key.getAsJsonObject().get(name) : null;
                    }
                    Class<?> subtype = key != null && key.isJsonPrimitive() ? subtypes.get(key.getAsString()) : null;
                    return subtype == null ? baseAdapter.fromJsonTree(json) : (T) gson.getAdapter(subtype).fromJsonTree(json);
                }
            };
        }
    }
}
