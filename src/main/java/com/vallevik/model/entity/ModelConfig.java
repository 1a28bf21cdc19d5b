package com.vallevik.model.entity;

/**
 * Settings of a model's entity store; the store reads none yet.
 */
public class ModelConfig {
}
