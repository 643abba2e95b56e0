package com.torrato.www.manager.parser.json;

/**
 * An audio list answer has the form of a topic answer (its audio groups take group styles 3 and
 * 4), so it is read as one: getObject gives a TopicResult.
 */
public class AudioJsonParser extends TopicJsonParser {

}
