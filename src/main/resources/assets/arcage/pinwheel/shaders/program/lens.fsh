#version 150
in vec2 texCoord;
in vec4 vertexColor;
uniform sampler2D DiffuseSampler0;
uniform vec2 Center;
uniform float Lens;
uniform float Power;
uniform vec3 Tint;
uniform float RefAngle;
uniform float HoleDist;
uniform float Time;
out vec4 fragColor;
void main() {
    vec2 off = texCoord - Center;
    float bend = Power * Lens / (length(off) + 0.05) * 0.01;
    vec2 uv = texCoord - normalize(off + 1e-5) * bend * (1.0 + 0.1 * sin(Time + RefAngle));
    vec4 c = texture(DiffuseSampler0, uv);
    fragColor = vec4(mix(c.rgb, c.rgb * Tint, Power / (1.0 + HoleDist)), c.a);
}
