package m.query.fragment.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import m.query.main.MQManager;

/**
 * Base fragment: $ works on the host activity from onAttach on. Subclasses need a public no-arg
 * constructor, since tab bars create them by class name.
 */
public class MQFragment extends Fragment {

    public MQManager $;

    /**
     * Null until setName is called.
     */
    String name;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // $ is null before onAttach. It is rebuilt on each attach with the host's context.
        $ = new MQManager(context);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
