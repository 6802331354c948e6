/*
 * Each attach makes a fresh instance manager and one AuthHandlerHolder that both message APIs
 * share, registers all three APIs on the binding's messenger through PluginUtils, and only then
 * publishes the manager; detach hands null to the same three calls and drops the manager.
 */
package app.channel

import io.flutter.embedding.engine.plugins.FlutterPlugin
import pigeon.AuthHandlerHolder
import support.PluginUtils
import webview.InstanceManagerApi

/** The plug-in's start: the Flutter engine attaches it, and it registers the three APIs' channels. */
class ChannelPlugin : FlutterPlugin {
    /** The instance manager of the engine that this is attached to. */
    var instanceManager: InstanceManagerApi? = null
        private set

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val manager = InstanceManagerApi()
        val holder = AuthHandlerHolder(manager)
        PluginUtils.setUpInstanceManagerApi(binding.binaryMessenger, manager)
        PluginUtils.setUpHttpAuthHandlerApi(binding.binaryMessenger, HttpAuthHandlerMessage(holder))
        PluginUtils.setUpWebSettingsApi(binding.binaryMessenger, WebSettingsMessage(holder))
        instanceManager = manager
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        PluginUtils.setUpInstanceManagerApi(binding.binaryMessenger, null)
        PluginUtils.setUpHttpAuthHandlerApi(binding.binaryMessenger, null)
        PluginUtils.setUpWebSettingsApi(binding.binaryMessenger, null)
        // A later attach builds a new manager, so its identifiers start again from zero.
        instanceManager = null
    }
}
