package com.ellevan.android.net.bean.config

import java.io.Serializable

/**
 * 个人标签 (ConfigModel.visualize_table); Gson maps the key "visualize_name" by field name.
 */
class VisualizelTag(var visualize_name: String = "") : Serializable
