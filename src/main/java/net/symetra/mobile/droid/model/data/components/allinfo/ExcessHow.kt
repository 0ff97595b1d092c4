/*
 * A plain id-and-name model with no fields of its own, and both constructors defer to
 * IdNameBaseModel.
 */
package net.symetra.mobile.droid.model.data.components.allinfo

import net.symetra.mobile.droid.model.data.components.base.IdNameBaseModel

class ExcessHow : IdNameBaseModel {
    constructor() : super()
    constructor(id: Long, name: String) : super(id, name)
}
