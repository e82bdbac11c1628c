package com.elberex.feature_api

/**
 * What one feature hands to the others.
 */
interface FeatureApi
