package architectury_inject_CobblemonPokeSnacksControls1211multi_common_cc5fbd79fd8d441494cccbf4bfd3006d_aa12b653c43ad2580dbf4ff8a1cfc0dc314bdc1e734b02ffec45da02aa5efd6dcommon22devjar;

public final class PlatformMethods {
	/**
	 * Returns the current target of this project.
	 * @return the current target of this project.
	 */
	public static String getCurrentTarget() {
		// Always reports the NeoForge target; no other target is ever returned here.
		return "neoforge";
	}
}
