package cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.live.palyer.model.Model_LiveProgram;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite live channels, kept as JSON in the app's preferences in the order they were added
 * (one entry per channel id; adding a channel again moves it to the end).
 */
public class ProgramCache {
    private final SharedPreferences prefs;

    public ProgramCache(Context context) {
        prefs = context.getSharedPreferences("ProgramCache", Context.MODE_PRIVATE);
    }

    public List<Model_LiveProgram> getAll() {
        List<Model_LiveProgram> list = new Gson().fromJson(prefs.getString("programs", "[]"),
                new TypeToken<List<Model_LiveProgram>>() {}.getType());
        return list != null ? list : new ArrayList<>();
    }

    public List<Model_LiveProgram> getPrograms() {
        return getAll();
    }

    public void add(Model_LiveProgram program) {
        List<Model_LiveProgram> list = without(program);
        list.add(program);
        save(list);
    }

    public void remove(Model_LiveProgram program) {
        save(without(program));
    }

    private List<Model_LiveProgram> without(Model_LiveProgram program) {
        List<Model_LiveProgram> list = getAll();
        list.removeIf(p -> p.getId() != null && p.getId().equals(program.getId()));
        return list;
    }

    private void save(List<Model_LiveProgram> list) {
        prefs.edit().putString("programs", new Gson().toJson(list)).apply();
    }
}
