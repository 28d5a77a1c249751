/*
 * Gson deserializer that reads a JSON number as a Boolean, turning 0 into false and 1 into true.
 */
package upstairs.android.com.salama_android.data.models.converters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BooleanConverter implements JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
        // Any other integer, such as 2 or -1, matches no case and falls through to a null result
        // instead of an error.
        int value = json.getAsInt();
        switch (value){
            case 0:
                return false;
            case 1:
                return true;
        }
        return null;
    }
}
