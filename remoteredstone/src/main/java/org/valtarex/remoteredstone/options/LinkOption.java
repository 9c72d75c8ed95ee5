/*
 * Pairs each sign text prefix with the link processor that encodes and decodes the remote location
 * following it; findOption selects the option whose prefix starts a line, and parseLine strips
 * that prefix before delegating.
 */
package org.valtarex.remoteredstone.options;

import org.bukkit.Location;

public enum LinkOption {

    ABSOLITE("abs:", new AbsoluteLinkProcessor()),
    RELATIVE("rel:", new RelativeLinkProcessor()),
    SINGLE_AXIS_SCALED_WITH_OFFSET("sswo:", new SingleAxisScaledWithOffsetLinkProcessor());

    private final String sign_prefix;

    private final LinkProcessor processor;

    private LinkOption(String sign_prefix, LinkProcessor processor){
        this.sign_prefix = sign_prefix;
        this.processor = processor;
    }

    public String generateLine(Location src, Location dst, Object[] params){
        return sign_prefix + processor.generateLine(src, dst, params);
    }

    public Location parseLine(Location src, String line){
        if(!line.startsWith(sign_prefix)){
            return null;
        }
        // A bare prefix would pass an empty string to the processor, so it is rejected here.
        if(line.equals(sign_prefix)){
            // only prefix
            return null;
        }
        return processor.parse(src, line.substring(sign_prefix.length()));
    }

    public static LinkOption findOption(String line){
        for(LinkOption opt : LinkOption.values()){
            // Options are tried in declaration order and the first match wins.
            if(line.startsWith(opt.sign_prefix)){
                return opt;
            }
        }
        return null;
    }

}
