// Stand-in for Jade 15: the plugin options (none are read here).
package snownee.jade.api.config;

public interface IPluginConfig {
}
