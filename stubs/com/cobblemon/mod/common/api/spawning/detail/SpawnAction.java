// Stand-in for Cobblemon 1.7: the spawn being carried out (nothing of it is read here).
package com.cobblemon.mod.common.api.spawning.detail;

public class SpawnAction<R> {
}
