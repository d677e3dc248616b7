package d7

/** Adapter: FastAdapter's IItem. */
typealias l_2<VH> = com.mikepenz.fastadapter.IItem<VH>
