#version 150
in vec2 texCoord;
in vec4 vertexColor;
uniform sampler2D Sampler0;
uniform float Time;
uniform float Girth;
uniform float Strike;
out vec4 fragColor;
void main() {
    float pulse = 0.75 + 0.25 * sin(Time * 4.0 + texCoord.y * Girth);
    fragColor = texture(Sampler0, texCoord) * vertexColor * vec4(vec3(pulse * Strike), 1.0);
}
