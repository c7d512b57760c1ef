package app.parameters


open class ParametersHolder(val values: List<Any> = ArrayList()) {
	/**
	 * Get a parameter value [T] by its position [i] in the parameters
	 */
	@Suppress("UNCHECKED_CAST")
	operator fun <T> get(i: Int): T {
		// Unchecked cast, so a wrong T fails where the value is used.
		return values[i] as T
	}

	override fun toString(): String = "DefinitionParameters${values.toList()}"
}
