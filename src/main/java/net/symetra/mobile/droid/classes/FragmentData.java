/*
 * Holds what the flow keeps for one page. The page is fixed at construction, and the answer stays
 * null until one is recorded.
 */
package net.symetra.mobile.droid.classes;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes;

/** One page of the current flow: the page, its answer and the job-information tags it added. */
public class FragmentData {
    public EnumTypes.FlowPage mFragment;
    public EnumTypes.AnswerType mAnswerType;
    public List<String> mAnswer;
    /**
     * A LinkedHashMap keeps the tags in the order they were first added.
     */
    public final Map<String, String> mAddedTags = new LinkedHashMap<>();

    public FragmentData(EnumTypes.FlowPage fragment) {
        mFragment = fragment;
    }
}
