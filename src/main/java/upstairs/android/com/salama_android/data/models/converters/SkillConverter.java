/*
 * Converts a list of Skill objects to a JSON string and back with Gson.
 */
package upstairs.android.com.salama_android.data.models.converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import upstairs.android.com.salama_android.data.models.Skill;

public class SkillConverter {
    public static String convertSkills(List<Skill> skills) {
        Gson gson = new Gson();
        String json = gson.toJson(skills);
        return json;
    }

    public static List<Skill> toSkill(String skillString) {

        // The anonymous TypeToken subclass keeps the generic List<Skill> type, so elements come
        // back as Skill objects rather than generic maps.
        Type type = new TypeToken<List<Skill>>(){}.getType();
        return new Gson().fromJson(skillString, type);
    }
}
