package net.symetra.mobile.droid.model

data class BoqCategory(val id: Long, val name: String = "")
