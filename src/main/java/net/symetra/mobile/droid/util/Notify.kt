/*
 * Wraps Android toasts and AlertDialogs in small fluent builders bound to one Context. Each setter
 * returns its builder through apply, so calls chain until show(). The dialog builder tracks
 * whether it is yes/no and which buttons were set, and its show() adds dismiss-only buttons for
 * any left unset before displaying.
 */
package net.symetra.mobile.droid.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import net.symetra.mobile.droid.R

/** Toasts and dialogs: Notify.with(context).toast()... or .dialog()... then show(). */
class Notify private constructor(private val context: Context) {

    fun toast() = ToastBuilder()

    fun dialog() = DialogBuilder()

    inner class ToastBuilder {
        private var text = ""

        fun text(text: String) = apply { this.text = text }

        // Text defaults to empty, so show() without text() displays an empty short toast.
        fun show() = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    inner class DialogBuilder {
        private val builder = AlertDialog.Builder(context)
        private var yesNo = false
        private var hasPositive = false
        private var hasNegative = false

        /** A dialog that only informs: OK closes it unless a positive action is set. */
        fun alert() = apply { yesNo = false }

        /** A dialog that asks: Yes and No unless other labels are set. */
        fun yesNo() = apply { yesNo = true }

        fun title(title: String) = apply { builder.setTitle(title) }

        fun title(title: Int) = apply { builder.setTitle(title) }

        fun message(message: String) = apply { builder.setMessage(message) }

        fun message(message: Int) = apply { builder.setMessage(message) }

        /**
         * The cast picks the String overload rather than the Int one; a null label means the
         * default.
         */
        fun positive(listener: DialogInterface.OnClickListener) = positive(listener, null as String?)

        fun positive(listener: DialogInterface.OnClickListener, label: String?) = apply {
            hasPositive = true
            // The default label is chosen when positive() runs, so alert() or yesNo() must be
            // called before it to take effect.
            builder.setPositiveButton(label ?: context.getString(if (yesNo) R.string.yes else android.R.string.ok), listener)
        }

        fun positive(listener: DialogInterface.OnClickListener, label: Int) = positive(listener, context.getString(label))

        fun negative(listener: DialogInterface.OnClickListener) = negative(listener, null as String?)

        fun negative(listener: DialogInterface.OnClickListener, label: String?) = apply {
            hasNegative = true
            builder.setNegativeButton(label ?: context.getString(R.string.no), listener)
        }

        fun negative(listener: DialogInterface.OnClickListener, label: Int) = negative(listener, context.getString(label))

        fun show(): AlertDialog {
            // Defaults are added only for buttons never set: an alert gets a dismissing OK, a
            // yes/no dialog a dismissing Yes and No.
            if (!hasPositive) positive({ dialog, _ -> dialog.dismiss() })
            if (yesNo && !hasNegative) negative({ dialog, _ -> dialog.dismiss() })
            return builder.show()
        }
    }

    companion object {
        fun with(context: Context) = Notify(context)
    }
}
