/*
 * Parses YAML text into ControlBean objects through one lazily built SnakeYAML instance shared by
 * the process-wide singleton. The loader accepts duplicate keys, ignores keys that have no
 * matching property, and yaml2Bean turns any parse failure into null.
 */
package com.pelmelio.utils

import com.pelmelio.mvp.response.ControlBean
import org.yaml.snakeyaml.DumperOptions
import org.yaml.snakeyaml.LoaderOptions
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.constructor.Constructor
import org.yaml.snakeyaml.introspector.PropertyUtils
import org.yaml.snakeyaml.representer.Representer

class YamlUtils private constructor() {
    companion object {
        /**
         * The lazy initializer is synchronized, so concurrent first callers get the same instance.
         */
        val instance: YamlUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            YamlUtils()
        }
    }

    val yaml: Yaml by lazy {
        val options = LoaderOptions().apply {
            isAllowDuplicateKeys = true
            isWrappedToRootException = true
        }
        Constructor(ControlBean::class.java, options).apply {
            propertyUtils = PropertyUtils().apply {
                isSkipMissingProperties = true
            }
        }.let { Yaml(it, Representer(DumperOptions())) }
    }

    /**
     * Any exception during loading is printed and makes the method return null.
     */
    fun <T> yaml2Bean(yml: String): T? {
        return try {
            yaml.load(yml)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
