/*
 * Checks that two BoqCategory arrays hold matching ids, in any order.
 */
package net.symetra.mobile.droid.model

fun Array<BoqCategory>.isEqual(list: Array<BoqCategory>): Boolean {
  // Unequal sizes return false before the nested id scan.
  if (size != list.size) return false
  for (item in list) {
    var found = false
    for (syncBoqItem in this) {
      if (item.id == syncBoqItem.id) {
        found = true
        break
      }
    }
    if (!found) return false
  }
  return true
}
