package com.alibaba.security.cloud.build;

/**
 * A part of a server request (JSON body or URL query). Subclasses carry the HttpApi, TypeMarker
 * (body) or ExportedType (query) annotations and plain fields that become the JSON keys or query
 * parameters.
 */
public abstract class RequestPart {
}
