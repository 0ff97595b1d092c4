package net.symetra.mobile.droid.ui.fragment.textinput.base

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.FlowPage
import net.symetra.mobile.droid.ui.fragment.base.FlowPageFragment

/** A page that asks a question and takes the entered text. */
abstract class FragmentTextInput : FlowPageFragment(R.layout.fragment_text_input) {

    abstract suspend fun onEnteredText(textEntered: String)

    /** The text the input holds when the page opens. */
    open fun loadInputFromJobInformation(jobHelper: JobHelper): String = ""

    fun initTextInput(question: String, hint: String?, lines: Int) {
        pageView.findViewById<TextView>(R.id.text_input_question)!!.text = question
        pageView.findViewById<EditText>(R.id.text_input)!!.apply {
            this.hint = hint
            minLines = lines
        }
    }

    /** Makes the page the flow's current page and shows its question. */
    fun setData(page: FlowPage, question: String, hint: String?, lines: Int) {
        FragmentDataUtil.setCurrentScreen(page)
        initTextInput(question, hint, lines)
    }

    fun setData(question: String, hint: String?, lines: Int) = setData(myPage, question, hint, lines)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = view.findViewById<EditText>(R.id.text_input)!!
        input.setText(loadInputFromJobInformation(JobHelper(job)))
        view.findViewById<View>(R.id.text_input_submit)!!.setOnClickListener {
            handlePress { onEnteredText(input.text.toString()) }
        }
    }
}
