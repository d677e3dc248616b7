package e7

/** Adapter: FastAdapter's ItemAdapter. */
typealias a_2<Item> = com.mikepenz.fastadapter.adapters.ItemAdapter<Item>
